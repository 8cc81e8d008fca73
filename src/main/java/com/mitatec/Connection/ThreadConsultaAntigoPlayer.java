package com.mitatec.Connection;

import com.badlogic.gdx.Gdx;
import com.mitatec.screens.MainScreen;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Através da thread (procedimento a parte com o aplicativo), pode-se realizar uma Conexão e ao mesmo tempo
 * produzir uma tela Android ao usuário quando ele estiver usando o aplicativo normalmente.
 * @see ThreadValidarInsercaoPersonagem
 * @see ThreadConsultaPontuacao
 */
public class ThreadConsultaAntigoPlayer implements Runnable
{
    private MainScreen ms;

    /**
     * Construtor primário para interação da Thread.
     * @param ms objeto MainSreeen que estará tentando atribuir os dados coletados.
     */
    public ThreadConsultaAntigoPlayer(final MainScreen ms) { this.ms = ms; }

    /**
     * Obter o retorno da consulta pelo IdDevice para tentar resgatar caso o usuário tenha mudado algo em um antigo player Android.
     * @param idDevice objeto String para procurar dados para atualização.
     * @return nulo se não houver dados ou inconsistência do ID do device
     */
    public String RetornoJsonDeConsultaIdDevice(final String idDevice)
    {
        HttpURLConnection con = null;

        // Any exception ends in the catch and yields null. The finally block disconnects on every
        // path.
        try
        {
            //Cria a URL para requisição
            URL url = new URL("http://scores.example/api/mitatec?idDevice=" + idDevice);

            //Objeto de conexão
            con = (HttpURLConnection) url.openConnection();

            //Verifica o retorno do servidor local para evitar problemas
            if(con.getResponseCode() != 200)
            {
                // A non-200 answer returns null without setting the connection error, so run()
                // treats it the same as having no old record.
                System.out.println("Mensagem erro: " + con.getResponseMessage() + " / Código erro: " + con.getResponseCode());
                con.disconnect();
                return null;
            }

            //Objeto BufferedReader que receberá conteúdo do site que tentou conectar
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String json = "";

            String line = null;
            //Continuará enquanto houver um retorno
            while((line = br.readLine()) != null)
            {
                // The body is wrapped as {"deviceid": body}, and lines are joined without line
                // breaks. An empty body leaves json empty and gives null.
                if(json.isEmpty())
                    json = "{\"deviceid\":";

                json += line; //Receberá o JSON através do Buffer para uma String
            }

            if(!json.isEmpty())
                json += "}";

            //Finalizar objetos
            br.close();
            con.disconnect();

            // This is a substring check, not parsing. The text only has to contain these words.
            return (!json.isEmpty() && json.contains("id") &&
                    json.contains("nome") && json.contains("pontos")) ? json : null;
        }
        catch(Exception x)
        {
            System.out.println(x.getMessage());
        }
        finally
        {
            if(con != null)
                con.disconnect();
        }

        return null; //Algo está errado com a consulta...
    }

    @Override
    public void run()
    {
        // Runs off the render thread.
        String json = RetornoJsonDeConsultaIdDevice(ms.getGame().idDevice);

        //Tem dados?
        if(json != null && !json.isEmpty())
        {
            // Only sets a flag for the screen to read.
            ms.mostrarAvisoResgate = true;
        }
        else //Junto uma validação para a textBox aparecer de novo porque não tem nada de dados de antigo player...
        {
            if(!ms.getTemNome())
            {
                // Only when the "contrato" preference is true. The TextBox is touched through
                // postRunnable so the change runs on the render thread.
                if(ms.getPreferencias().getPreferences().getBoolean("contrato", false))
                    Gdx.app.postRunnable(() -> ms.getTextBox().destacar());
            }
            else if(!ms.getUsuario().getEstaComNomeValidadoOK()) //Não tem nada para resgatar e o jogador não validou o nome, avise
            {
                // No old record and no validated name: the connection error is flagged so the
                // player is warned.
                ms.getConexao().setErroConexao(true);
                ms.getUsuario().setEstaComNomeValidadoOK(false, false);
            }
        }
    }
}
