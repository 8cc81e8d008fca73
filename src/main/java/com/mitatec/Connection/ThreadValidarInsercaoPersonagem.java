package com.mitatec.Connection;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.mitatec.geral.JogadorAuxiliar;
import com.mitatec.screens.MainScreen;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * Através da thread (procedimento a parte com o aplicativo), pode-se realizar uma Conexão e ao mesmo tempo
 * produzir uma tela Android ao usuário quando ele estiver usando o aplicativo normalmente.
 * @see ThreadValidarInsercaoPersonagem
 * @see ThreadConsultaPontuacao
 */
public class ThreadValidarInsercaoPersonagem implements Runnable
{
    private MainScreen ms;

    /**
     * Construtor primário para interação da Thread.
     * @param ms objeto MainSreeen que estará tentando atribuir os dados coletados.
     */
    public ThreadValidarInsercaoPersonagem(final MainScreen ms) { this.ms = ms; }

    /**
     * Inserts a new record with the current name and best score. An id of 0 covers every failure:
     * an HTTP error, 409, an unparsable body or an exception.
     */
    private void validarInsercao()
    {
        int idEfetuado = RealizarInsercao(ms.getUsuario().getMeuNome(),
                String.valueOf(ms.getPlayer().getMaxScore()), ms.getGame().idDevice);

        if(idEfetuado == 0) //Id 0 indica que a inserção falhou
            ms.getConexao().setErroConexao(true);
        else
            ms.getUsuario().setMeuId(idEfetuado, true); //Setando o meu id para que ele salve um id registrado para futuras referências
    }

    /**
     * Método para realizar uma alteração PUT de um valor com interação do banco de dados.
     * @param id id da linha do controle.
     * @param nome nome a ser colocado.
     * @param pontos pontuação ou level total a ser colocada como alteração.
     * @param idDevice id do device.
     * @return <i>true</i> se o servidor aceitou a alteração, <i>false</i> em caso de erro.
     */
    public boolean RealizarAlteracao(final String id, final String nome, final String pontos, final String idDevice)
    {
        String nomeFormatado = nome.toUpperCase(); //Necessário preparar
        HttpURLConnection con = null;

        try
        {
            //Criar chaves para inserção
            String[] chaves = {"id", "nome", "pontos", "token", "idDevice"};
            String[] valores = {id, nomeFormatado, pontos, "YOUR_API_TOKEN", idDevice};

            URL url = new URL("http://scores.example/api/mitatec");

            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("PUT");
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setAllowUserInteraction(false);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            //Salvar chaves e valores
            OutputStream os = con.getOutputStream();
            // The writer is closed before getResponseCode so its buffered UTF-8 output is sent in
            // full.
            Writer w = new OutputStreamWriter(os, "UTF-8");

            for(short c = 0; c < chaves.length; c++)
            {
                w.write(chaves[c]);
                w.write("=");
                w.write(URLEncoder.encode(valores[c], "UTF-8"));

                //Daremos um delimitador
                w.write("&");
            }

            //Finalizar conexão
            w.close();
            os.close();

            //Verifica o retorno do servidor local para evitar problemas
            if(con.getResponseCode() != 200)
            {
                //Se já contém esse id ou nome no sistema irá dar algum código para informar, isso significa que
                //o usuário deverá decidir se reverte o valor, vincula ou cancela...
                if(con.getResponseCode() == 409)
                {
                    //O usuário já possui um personagem, ele deve ser informado ao usuário qual nome está vinculado ao Device, e o quanto ele já fez, ele deve apagar esse save ou
                    //vincular ao antigo, salvando o que fez atualmente...
                    ms.getUsuario().setEstaComNomeRepetido(true);
                    // A 409 means the name or id already exists: the repeated-name flag is set and
                    // false is returned without setting the connection error. run() sets the error
                    // when it sees false.
                    System.out.println("O nome " + nomeFormatado + " não pode ser inserido na tabela, pois ele já existe!");
                    return false;
                }

                // Any other non-200 code sets the connection error.
                System.out.println("Mensagem erro: " + con.getResponseMessage() + " / Código erro: " + con.getResponseCode());
                ms.getConexao().setErroConexao(true);
                con.disconnect();
                return false;
            }

            //Lê a resposta do servidor
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            // The body is read to the end; only the 200 status decides success.
            String retorno = "";

            String line = null;
            while((line = br.readLine()) != null)
                retorno += line;

            //Finalizar objetos
            br.close();
            con.disconnect();

            return true;
        }
        catch(Exception x) { System.out.println(x.getMessage()); }
        finally { if(con != null) con.disconnect(); }

        // Reached only after an exception.
        ms.getConexao().setErroConexao(true);
        return false;
    }

    /**
     * Método para realizar uma inserção POST com os dados passados.
     * @param nome nome do personagem
     * @param pontos pontuação que ele já marcou dentro do jogo, seu máximo registrado em MaxScore
     * @param idDevice id do device para algumas operações futuras...
     * @return O retorno é o id do personagem, caso seja 0 indica algum erro de conexão.
     * Se a resposta do servidor não puder ser convertida em int retornaremos 0, pois houve inconsistência naquilo que o APP acessou do servidor
     */
    public int RealizarInsercao(final String nome, final String pontos, final String idDevice)
    {
        HttpURLConnection con = null;

        try
        {
            //Criar chaves para inserção
            String[] chaves = {"token", "nome", "pontos", "idDevice"};
            String[] valores = {"YOUR_API_TOKEN", nome.toUpperCase(), pontos, idDevice};

            URL url = new URL("http://scores.example/api/mitatec");

            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setAllowUserInteraction(false);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            //Salvar chaves e valores
            OutputStream os = con.getOutputStream();
            Writer w = new OutputStreamWriter(os, "UTF-8");

            for(short c = 0; c < chaves.length; c++)
            {
                w.write(chaves[c]);
                w.write("=");
                w.write(URLEncoder.encode(valores[c], "UTF-8"));

                //Daremos um delimitador
                w.write("&");
            }

            //Finalizar conexão
            w.close();
            // The writer was closed first so the whole body is sent before the response code is
            // read.
            os.close();

            //Verificar retorno
            if(con.getResponseCode() != 200)
            {
                // On a non-200 answer, 409 marks the name as repeated and other codes mark no
                // connection. Both return 0.
                System.out.println("Mensagem erro: " + con.getResponseMessage() + " / Código erro: " + con.getResponseCode());

                //Se já contém esse id ou nome no sistema irá dar algum código para informar, isso significa que
                //o usuário deverá decidir se reverte o valor, vincula ou cancela...
                if(con.getResponseCode() == 409)
                {
                    //O usuário já possui um personagem, ele deve ser informado ao usuário qual nome está vinculado ao Device, e o quanto ele já fez, ele deve apagar esse save ou
                    //vincular ao antigo, salvando o que fez atualmente...
                    ms.getUsuario().setEstaComNomeRepetido(true);
                    System.out.println("O nome " + nome + " não pode ser inserido na tabela, pois ele já existe!");
                }
                else
                    ms.getUsuario().setEstaSemConexao(true);

                con.disconnect();
                return 0;
            }

            //Necessário para tentar converter em int para retornar o id, se houve erro ele tornará 0
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            // Lines are joined without line breaks, so a trailing newline after the id does no
            // harm.
            String retorno = "";

            String line = null;
            while((line = br.readLine()) != null)
                retorno += line;

            //Finalizar objetos
            br.close();
            con.disconnect();

            //Tenta converter em int
            try
            {
                // The body must be the new id as a bare integer: "42" gives 42, but " 42" or
                // {"id":42} throw and give 0. This 0 does not set estaSemConexao.
                return Integer.parseInt(retorno);
            }
            catch(NumberFormatException nfx)
            {
                return 0; //Houve erro
            }
        }
        catch(Exception x) { System.out.println(x.getMessage()); }
        finally { if(con != null) con.disconnect(); }
        // Reached only after an exception.
        ms.getUsuario().setEstaSemConexao(true);

        return 0; //Impossível conectar ao servidor
    }

    /**
     * Ler os dados do jogador vinculados ao id do aparelho e guardá-los em JogadorAuxiliar.
     * @param json Json ou nulo para nulo ou falso
     * @return <i>true</i> se o aplicativo deve prosseguir, <i>false</i> para impedir e identificar que houve um erro na conversão dos dados
     */
    public boolean RetornarDadosPorIdDeviceAposConversaoJson(final String json)
    {
        try
        {
            JsonReader json_reader = new JsonReader();
            // The text has the form {"deviceid": X}, built by RetornoJsonDeConsultaIdDevice. The
            // first child is X, which must hold id, nome and pontos.
            JsonValue top = json_reader.parse(json); //Container principal

            //Pegar todos os dados ao usuário
            Iterator<JsonValue> oClassificados = top.iterator();

            // With no child, the JogadorAuxiliar fields keep their earlier values and true is
            // still returned.
            if(oClassificados.hasNext()) //Se tiver dados
            {
                // Values go to the static JogadorAuxiliar fields, which run() reads afterwards.
                // The name is stored uppercased.
                JsonValue jvAux = oClassificados.next();

                //Setar dados ao auxiliar | Quase os mesmos do jogador
                JogadorAuxiliar.Id = jvAux.getInt("id");
                JogadorAuxiliar.Nome = jvAux.getString("nome").toUpperCase();
                JogadorAuxiliar.MaxScore = jvAux.getInt("pontos");
            }

            return true;
        }
        catch(Exception x) { ms.getConexao().setErroConexao(true); return false; } //Erro na conversão da String em Json
    }

    /**
     * Obter o retorno da consulta pelo IdDevice para tentar resgatar caso o usuário tenha mudado algo em um antigo player Android.
     * @param idDevice objeto String para procurar dados para atualização.
     * @return nulo se não houver dados ou inconsistência do ID do device
     */
    public String RetornoJsonDeConsultaIdDevice(final String idDevice)
    {
        HttpURLConnection con = null;

        try
        {
            //Cria a URL para requisição
            URL url = new URL("http://scores.example/api/mitatec?idDevice=" + idDevice);

            //Objeto de conexão
            con = (HttpURLConnection) url.openConnection();

            //Verifica o retorno do servidor local para evitar problemas
            if(con.getResponseCode() != 200)
            {
                System.out.println("Mensagem erro: " + con.getResponseMessage() + " / Código erro: " + con.getResponseCode());
                // A non-200 answer returns null without setting the connection error, so run()
                // goes on to insert a new record.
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
                // breaks. An empty body gives null.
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
            // An exception also yields null, which run() treats as having no old record.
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
        String json; //Objeto Json trabalhando interno

        /**
         * Dá uma consulta pelo IdDevice para saber se há antigo player registrado.
         * A validação só é feita se o jogador ainda não tem id nem nome validado.
         */
        ms.getConexao().setErroConexao(false); //Inicializando ou não tem erro crítico até agora...
        // Does nothing here when an id is already stored or the name is already validated; the
        // else branch then only clears the error flag.
        if(ms.getUsuario().getMeuId() == 0 && !ms.getUsuario().getEstaComNomeValidadoOK()) //Ainda não tem id nem nome validado
        {
            // A null here, whether from no record, a non-200 answer or an exception, leads to a
            // new insertion below.
            json = RetornoJsonDeConsultaIdDevice(ms.getGame().idDevice);

            if(json != null && !json.isEmpty()) //Há um cadastro antigo para este device
            {
                if(RetornarDadosPorIdDeviceAposConversaoJson(json)) //Ele possui dados e nada deu erro
                {
                    // resgatar chooses between adopting the server record (score, id and name) and
                    // overwriting it with the local name and score.
                    if(ms.resgatar) //Resgatar
                    {
                        // Short-circuit: the PUT is sent only when the record has a positive id
                        // and a non-blank name.
                        if(JogadorAuxiliar.Id > 0 && !JogadorAuxiliar.Nome.trim().isEmpty() && RealizarAlteracao(String.valueOf(JogadorAuxiliar.Id),
                                JogadorAuxiliar.Nome.toUpperCase().trim(), String.valueOf(JogadorAuxiliar.MaxScore), ms.getGame().idDevice))
                        {
                            //Pegar novamente
                            ms.getPlayer().setMaxScore(JogadorAuxiliar.MaxScore);
                            ms.setTemNovoScore(true); //Resgatou algum na memória, vamos salvar...

                            //Preferências atualizar
                            ms.getPreferencias().setarInteiro("highscore", JogadorAuxiliar.MaxScore);
                            ms.getUsuario().setMeuId(JogadorAuxiliar.Id, true);
                            ms.getUsuario().setMeuNome(JogadorAuxiliar.Nome, true);
                            // The lambda reads JogadorAuxiliar.Nome when it runs on the render
                            // thread, not when it is posted.
                            Gdx.app.postRunnable(() -> ms.getTextBox().setarTextoBox(JogadorAuxiliar.Nome)); //Atualiza o texto da TextBox com o nome resgatado
                        }
                        else //Não fez a alteração como esperado
                            ms.getConexao().setErroConexao(true);
                    }
                    else //Ele possui dados mas o resgate é falso, vamos atualizar...
                    {
                        // Keeps the old record's id but sends the local name and best score,
                        // replacing what the server held.
                        if(RealizarAlteracao(String.valueOf(JogadorAuxiliar.Id), ms.getUsuario().getMeuNome().toUpperCase(),
                                String.valueOf(ms.getPlayer().getMaxScore()), ms.getGame().idDevice))
                        {
                            ms.getUsuario().setMeuId(JogadorAuxiliar.Id, true);
                        }
                        else //Não fez a alteração como esperado
                            ms.getConexao().setErroConexao(true);
                    }
                }
                else //Há dados mas deu erro na conversão
                    ms.getConexao().setErroConexao(true);
            }
            else //Nenhum cadastro para este device, faz uma inserção nova
            {
                // A 409 from the insert marks the name as repeated and ends with the error flag
                // set, so the name is not validated.
                validarInsercao();
            }
        }
        else //Já foi validado anteriormente
            ms.getConexao().setErroConexao(false);

        //Sem erro, o jogador possui id e nome válidos
        if(!ms.getConexao().getErroConexao())
        {
            //Começar prosseguir normalmente
            ms.getUsuario().setEstaComNomeValidadoOK(true, true); //Digo que está validado
            // Reached only when no step above set the error flag, including the already-validated
            // path.
            ms.setTemNome(true);
        }
    }
}
