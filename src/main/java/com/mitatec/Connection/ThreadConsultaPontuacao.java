package com.mitatec.Connection;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.mitatec.screens.MainScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Através da thread (procedimento a parte com o aplicativo), pode-se realizar uma Conexão e ao mesmo tempo
 * produzir uma tela Android ao usuário quando ele estiver usando o aplicativo normalmente.
 * @see ThreadValidarInsercaoPersonagem
 * @see ThreadConsultaPontuacao
 */
public class ThreadConsultaPontuacao implements Runnable
{
    private MainScreen ms;

    /**
     * Construtor primário para interação da Thread.
     * @param ms objeto MainScreen para interagir com a classe.
     */
    public ThreadConsultaPontuacao(final MainScreen ms) { this.ms = ms; }

    /**
     * Método para realizar uma alteração PUT de um valor com interação do banco de dados.
     * @param id id da linha do controle.
     * @param nome nome a ser colocado.
     * @param pontos pontuação total a ser colocada como alteração.
     * @param idDevice id do device.
     * @return <i>true</i> se o servidor aceitou a alteração, <i>false</i> em caso de erro.
     */
    public boolean RealizarAlteracao(final String id, final String nome, final String pontos, final String idDevice)
    {
        HttpURLConnection con = null;

        try
        {
            //Chaves e valores para envio
            String[] chaves = {"idDevice", "id", "nome", "pontos", "token"};
            // The name is sent uppercased. Values are URL-encoded below, so a space becomes '+'.
            String[] valores = {idDevice, id, nome.toUpperCase(), pontos, "YOUR_API_TOKEN"};

            //URL para requisição
            URL url = new URL("http://scores.example/api/mitatec");

            //Objeto para conexão Http URL
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("PUT");
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setAllowUserInteraction(false);
            con.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");

            //Escreve os pares chave=valor no corpo da requisição
            OutputStream os = con.getOutputStream();
            Writer w = new OutputStreamWriter(os, "UTF-8");

            // Writes key=value pairs joined by '&', with none after the last pair, e.g.
            // "...&nome=JOGADOR+1&pontos=120&token=...".
            for(short c = 0; c < chaves.length; c++)
            {
                w.write(chaves[c]);
                w.write("=");
                w.write(URLEncoder.encode(valores[c], "UTF-8"));

                if(c < chaves.length - 1)
                {
                    w.write("&");
                }
            }

            //Fecha objetos de ligação
            w.close();
            // The writer was closed first to flush its UTF-8 buffer. The body must be complete
            // before getResponseCode sends the request.
            os.close();

            //Se código diferente de 200 então houve problema, não alterou...
            if(con.getResponseCode() != 200)
            {
                // A non-200 answer sets the connection error and returns false.
                System.out.println("Mensagem erro: " + con.getResponseMessage() + " / Código erro: " + con.getResponseCode());
                ms.getConexao().setErroConexao(true);
                con.disconnect();
                return false;
            }

            //Objeto BufferedReader que receberá conteúdo do site que tentou conectar
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            // Success is decided by the 200 status alone. The body is read to the end, but its
            // content does not change the result.
            String retorno = "";

            String line = null;
            //Continuará enquanto houver um retorno
            while((line = br.readLine()) != null)
                retorno += line;

            //Finalizar objetos pois não usaremos mais a instância
            br.close();
            con.disconnect();

            //Se chegou até aqui então alterou corretamente os dados
            return true;
        }
        catch(Exception x) { System.out.println(x.getMessage()); }
        finally { if(con != null) con.disconnect(); }
        // Reached only after an exception; the non-200 path sets the flag itself.
        ms.getConexao().setErroConexao(true);

        return false;
    }

    /**
     * Retornar os dados em forma de Array através de uma scan de uma String formatada em JSON.
     * @param json dados recebidos
     */
    public ArrayList<DadosPontuacao> RetornarListaAposConversaoJson(final String json)
    {
        try
        {
            JsonReader json_reader = new JsonReader();
            // Malformed text, a missing "pontuacao" field or an entry lacking id, nome or pontos
            // throws. The catch then sets the error and returns null instead of a partial list.
            JsonValue top = json_reader.parse(json); //Container principal

            ArrayList<DadosPontuacao> oDados = new ArrayList<DadosPontuacao>();

            int id = 0; //Coluna com identificação
            String nome; //Coluna com nome
            int pontos = 0;

            //Percorre tudo que está agrupado em "pontuacao"
            for(JsonValue oClassificados : top.get("pontuacao"))
            {
                id = oClassificados.getInt("id");
                nome = oClassificados.getString("nome");
                pontos = oClassificados.getInt("pontos");

                // Names are stored uppercased.
                oDados.add(new DadosPontuacao(id, nome.toUpperCase(), pontos));
            }

            //Retornar array de dados
            return oDados;
        }
        catch(Exception x) { ms.getConexao().setErroConexao(true); return null; }
    }

    /**
     * Necessário para realizar o documento JSON de consulta da pontuação.
     * @return nulo para pontuação vazia ou cria a String para a criação do JSON, tão logo retorne a pontuação.
     */
    public String RetornoJsonDePontuacao()
    {
        HttpURLConnection con = null;

        try
        {
            //Cria a URL para requisição
            URL url = new URL("http://scores.example/api/mitatec");

            //Objeto de conexão
            con = (HttpURLConnection) url.openConnection();

            //Verifica o retorno do servidor local para evitar problemas
            if(con.getResponseCode() != 200)
            {
                System.out.println("Mensagem erro: " + con.getResponseMessage() + " / Código erro: " + con.getResponseCode());
                // Thrown so the non-200 case goes through the same catch and null return as any
                // other failure.
                throw new IOException(con.getResponseMessage());
            }

            //Objeto BufferedReader que receberá conteúdo do site que tentou conectar
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String json = "";

            String line = null;
            //Continuará enquanto houver um retorno
            while((line = br.readLine()) != null)
            {
                // The body is wrapped as {"pontuacao": body}, so the server answer becomes the
                // value that RetornarListaAposConversaoJson iterates entry by entry.
                if(json.isEmpty())
                    json = "{\"pontuacao\":";

                json += line; //Receberá o JSON através do Buffer para uma String
            }

            if(!json.isEmpty())
                json += "}";

            //Finalizar objetos
            br.close();
            con.disconnect();
            // An empty body gives null.
            return (json.isEmpty()) ? null : json;
        }
        catch(Exception x) { System.out.println(x.getMessage()); }
        finally { if(con != null) con.disconnect(); }

        return null; //Algo está errado com a consulta...
    }

    @Override
    public void run()
    {
        // Set before the network calls, and cleared below when the name is not validated.
        ms.setPodeAparecerTelaPontuacao(true);

        // The list is cleared and the error reset first, so results of an earlier run cannot show
        // if this one fails.
        ms.getListaPontuacao().clear(); //Para garantir limpo...
        ms.getConexao().setErroConexao(false);

        //Faça alterações se usou personagem para ter certeza de haver dados válidos
        if(ms.getPlayer().getMaxScore() > 0 && ms.getUsuario().getEstaComNomeValidadoOK()) //Tem um nome válido para ele usar
        {
            // Pushes the local best score only when there is one and the name is validated. If
            // this update fails, its error flag also stops the fetched list from being set below.
            RealizarAlteracao(String.valueOf(ms.getUsuario().getMeuId()), ms.getUsuario().getMeuNome().toUpperCase(), String.valueOf(ms.getPlayer().getMaxScore()), ms.getGame().idDevice);
        }
        else if(!ms.getUsuario().getEstaComNomeValidadoOK())
            ms.setPodeAparecerTelaPontuacao(false);

        //Preparar lista para exibir na janela. =)
        ArrayList<DadosPontuacao> listaRecebida = RetornarListaAposConversaoJson(RetornoJsonDePontuacao());

        //Lista nula ou vazia é considerada erro de conexão
        if(listaRecebida == null || listaRecebida.size() == 0)
            ms.getConexao().setErroConexao(true);

        // Any error from the update or the fetch leaves the list as cleared above.
        if(!ms.getConexao().getErroConexao()) //Poderá prosseguir com o jogador normalmente, vamos atualizar a lista
        {
            ms.setListaPontuacao(listaRecebida);
        }

        // The window is requested on every run, with or without an error.
        ms.setMostrarJanelaPontuacao(true);
    }
}
