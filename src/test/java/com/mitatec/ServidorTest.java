/*
 * Drives the game's main screen end to end against the score server: each test builds a
 * JogoDeTeste, types or taps into it, waits for the screen's background work, then checks the user
 * state, the saved preferences and what the server holds. The helpers pedir and cadastrar act as a
 * second client that seeds or reads records at the score URL. servidorFalso swaps in a local
 * server with one fixed reply, which pushes the connection classes down their error paths. The
 * static server switch is reset before each test, and the game and any fake server are closed
 * after it.
 */
package com.mitatec;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.mitatec.Connection.DadosPontuacao;
import com.mitatec.Connection.ThreadConsultaPontuacao;
import com.mitatec.Connection.ThreadValidarInsercaoPersonagem;
import com.mitatec.DadosPessoais.Usuario;
import com.mitatec.screens.MainScreen;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ServidorTest {

    /**
     * Ten backspace characters, typed ahead of a name so that up to ten characters already in the
     * text field are erased first.
     */
    private static final String APAGAR = "\b\b\b\b\b\b\b\b\b\b";
    private JogoDeTeste jogo;
    /**
     * Set only by servidorFalso, so it stays null in tests that never call it.
     */
    private HttpServer falso;

    @BeforeEach
    void ligar() {
        // usarServidor is static, so a false left by an earlier test would carry over; turning it
        // back on here lets each test start with the server reachable.
        JogoDeTeste.usarServidor(true);
    }

    @AfterEach
    void fechar() {
        jogo.fechar();
        // stop(0) closes the fake server at once, without a grace period for open exchanges.
        if (falso != null)
            falso.stop(0);
    }

    private MainScreen ms() {
        return jogo.ms();
    }

    private Usuario usuario() {
        return jogo.ms().getUsuario();
    }

    /** Waits for the screen's thread to end, then one frame for what it posted to the render thread. */
    private void esperarThread() {
        jogo.esperar("the thread", () -> !ms().th.isAlive());
        jogo.quadros(1);
    }

    /** A request to the score server as another client makes it: the status, a space, the body. */
    private static String pedir(String metodo, String consulta, String form) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL("http://scores.example/api/mitatec" + consulta).openConnection();
        con.setRequestMethod(metodo);
        if (form != null) {
            con.setDoOutput(true);
            con.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The body is read only on 200 because HttpURLConnection's getInputStream throws an
        // IOException for error statuses; other codes give the status, a space and nothing else,
        // e.g. "404 ".
        int codigo = con.getResponseCode();
        return codigo + " " + (codigo == 200 ? new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : "");
    }

    private static int cadastrar(String nome, int pontos, String idDevice) throws IOException {
        // substring(4) drops the three-digit status and its space, so "200 7" gives the new id 7;
        // any non-200 reply leaves "" and parseInt throws.
        return Integer.parseInt(pedir("POST", "", "token=T&nome=" + nome + "&pontos=" + pontos + "&idDevice=" + idDevice).substring(4));
    }

    /** Points the proxy at a server that answers every request with this status and body. */
    private void servidorFalso(int codigo, String corpo) throws IOException {
        if (falso != null)
            falso.stop(0);
        // Port 0 lets the system pick a free port, which is then read back for the proxy setting.
        falso = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        falso.createContext("/", ex -> {
            byte[] b = corpo.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows; a 0 would instead mean a
            // chunked body of unknown length.
            ex.sendResponseHeaders(codigo, b.length == 0 ? -1 : b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        });
        falso.start();
        // HttpURLConnection reads http.proxyPort for plain-HTTP requests opened after this, so
        // later calls to the score URL go to this port.
        System.setProperty("http.proxyPort", String.valueOf(falso.getAddress().getPort()));
    }

    @Test
    void oNomeDigitadoComEnterERegistradoNoServidor() throws IOException {
        jogo = new JogoDeTeste(false, p -> p.putBoolean("contrato", true));
        esperarThread();
        assertTrue(Gdx.input.getInputProcessor() instanceof Stage);
        // Neither an emptied field nor the text nickname gives the screen a name.
        jogo.digitar(APAGAR + "\n");
        jogo.digitar("nickname\n");
        assertFalse(ms().getTemNome());

        // BOB must end up in the user object, in the saved preferences (name, id and the validated
        // flag) and on the server under this device, with 0 points.
        jogo.digitar(APAGAR + "BOB\n");
        esperarThread();
        assertEquals("BOB", usuario().getMeuNome());
        assertTrue(usuario().getEstaComNomeValidadoOK());
        assertTrue(ms().getTemNome());
        assertEquals("BOB", JogoDeTeste.salvo().getString("nome"));
        assertEquals(usuario().getMeuId(), JogoDeTeste.salvo().getInteger("id"));
        assertTrue(JogoDeTeste.salvo().getBoolean("nomevalidado"));
        assertEquals("200 {\"id\":" + usuario().getMeuId() + ",\"nome\":\"BOB\",\"pontos\":0}", pedir("GET", "?idDevice=" + jogo.idDevice, null));
    }

    @Test
    void nomeRepetidoOuServidorForaMarcamSeuEstadoEUmToqueNaCaixaEditaDeNovo() throws IOException {
        // ANA is registered first from another device, so the game's later "ana", which differs
        // only in case, must be reported as a repeated name.
        cadastrar("ANA", 3, "aparelho-da-ana");
        jogo = new JogoDeTeste(false, p -> p.putBoolean("contrato", true));
        esperarThread();
        jogo.digitar(APAGAR + "ana\n");
        esperarThread();
        assertTrue(usuario().getEstaComNomeRepetido());
        assertFalse(usuario().getEstaComNomeValidadoOK());

        // After the failed name, this tap must hand input back to the Stage so that a new name can
        // be typed.
        jogo.tocar(100, 775);
        assertTrue(Gdx.input.getInputProcessor() instanceof Stage);
        // With the server switched off, the next attempt must end in the no-connection state
        // rather than a repeated name.
        JogoDeTeste.usarServidor(false);
        jogo.digitar(APAGAR + "CARLA\n");
        esperarThread();
        assertTrue(usuario().getEstaSemConexao());
        assertFalse(usuario().getEstaComNomeValidadoOK());
    }

    @Test
    void oResgateConfirmadoTrazNomeIdEPontosDoAparelho() throws IOException {
        // Registering under the same device id the game is built with makes the screen offer a
        // rescue of that record; the tap confirms it.
        int id = cadastrar("RESGATADO", 42, "aparelho-resgate");
        jogo = new JogoDeTeste(false, "aparelho-resgate", p -> p.putBoolean("contrato", true));
        esperarThread();
        assertTrue(ms().mostrarAvisoResgate);
        jogo.tocar(155, 430);
        esperarThread();
        assertEquals("RESGATADO", usuario().getMeuNome());
        assertEquals(id, usuario().getMeuId());
        // The 42 points come from the server record, both in the player's best score and in the
        // saved highscore.
        assertEquals(42, ms().getPlayer().getMaxScore());
        assertEquals(42, JogoDeTeste.salvo().getInteger("highscore"));
        assertTrue(usuario().getEstaComNomeValidadoOK());
        assertTrue(ms().getTemNome());
    }

    @Test
    void oResgateCanceladoDeixaDigitarOutroNomeQueFicaComORegistro() throws IOException {
        int id = cadastrar("VELHO", 7, "aparelho-troca");
        jogo = new JogoDeTeste(false, "aparelho-troca", p -> p.putBoolean("contrato", true));
        esperarThread();
        // This tap cancels the rescue; the name typed afterwards must update the existing record
        // (same id, points reset to 0) rather than create a new one.
        jogo.tocar(325, 430);
        assertFalse(ms().mostrarAvisoResgate);
        jogo.digitar(APAGAR + "NOVO\n");
        esperarThread();
        assertEquals(id, usuario().getMeuId());
        assertTrue(usuario().getEstaComNomeValidadoOK());
        assertEquals("200 {\"id\":" + id + ",\"nome\":\"NOVO\",\"pontos\":0}", pedir("GET", "?idDevice=aparelho-troca", null));
    }

    @Test
    void aListaEnviaMeuRecordeEMostraOsMelhoresEscondendoOsAds() throws IOException {
        int id = cadastrar("LISTADO", 1, "aparelho-lista");
        cadastrar("PRIMEIRO", 1000, "aparelho-primeiro");
        // The local highscore of 500 is above the 1 point on the server, so finding LISTADO with
        // 500 in the list shows that the local record was sent before the list was fetched.
        jogo = new JogoDeTeste(true, "aparelho-lista", p -> {
            JogoDeTeste.jaJogou(p);
            p.putString("nome", "LISTADO");
            p.putInteger("id", id);
            p.putInteger("highscore", 500);
        });
        esperarThread();
        jogo.tocar(385, 675);
        // Ads are hidden as soon as the tap lands, before the list thread finishes.
        assertFalse(jogo.ads.mostrando);
        esperarThread();
        assertTrue(ms().isMostrarJanelaPontuacao());
        assertTrue(ms().getPodeAparecerTelaPontuacao());
        List<DadosPontuacao> lista = ms().getListaPontuacao();
        assertEquals("PRIMEIRO", lista.get(0).nome);
        assertTrue(lista.stream().anyMatch(d -> d.nome.equals("LISTADO") && d.pontos == 500));
        // Each neighbouring pair must be in non-increasing order of points.
        for (int i = 1; i < lista.size(); i++)
            assertTrue(lista.get(i - 1).pontos >= lista.get(i).pontos);

        // Closing the list window must show the ads again.
        jogo.tocar(445, 755);
        assertFalse(ms().isMostrarJanelaPontuacao());
        assertTrue(jogo.ads.mostrando);
    }

    @Test
    void semNomeValidadoAListaAvisaEComOServidorForaMostraOErroQueFecha() throws IOException {
        cadastrar("TOMADO", 5, "aparelho-tomado");
        // TOMADO is saved locally but was never validated, and another device already owns it on
        // the server, so the window opens without permission to show the scores.
        jogo = new JogoDeTeste(false, p -> {
            p.putBoolean("contrato", true);
            p.putString("nome", "TOMADO");
        });
        esperarThread();
        jogo.tocar(385, 770);
        esperarThread();
        assertTrue(ms().isMostrarJanelaPontuacao());
        assertFalse(ms().getPodeAparecerTelaPontuacao());
        jogo.tocar(445, 755);

        JogoDeTeste.usarServidor(false);
        jogo.tocar(385, 770);
        esperarThread();
        assertTrue(ms().isMostrarJanelaPontuacao());
        assertTrue(ms().getConexao().getErroConexao());
        // While the connection error is showing, the usual close tap leaves the window open; only
        // the tap at 440,610 closes it.
        jogo.tocar(445, 755);
        assertTrue(ms().isMostrarJanelaPontuacao());
        jogo.tocar(440, 610);
        assertFalse(ms().isMostrarJanelaPontuacao());
    }

    @Test
    void aListaComErro500RespostaQueNaoEJsonOuAlteracaoRecusadaViraErroDeConexao() throws IOException {
        jogo = new JogoDeTeste(false, JogoDeTeste::jaJogou);
        // run() is called directly on the test thread, so its outcome can be checked as soon as it
        // returns.
        ThreadConsultaPontuacao consulta = new ThreadConsultaPontuacao(ms());
        for (String corpo : new String[] {"", "isto nao e json"}) {
            // The empty body is sent with 500 and the non-JSON text with 200, so both an HTTP
            // error and an unreadable reply must set the error flag and leave the list empty.
            servidorFalso(corpo.isEmpty() ? 500 : 200, corpo);
            consulta.run();
            assertTrue(ms().getConexao().getErroConexao());
            assertTrue(ms().getListaPontuacao().isEmpty());
        }
        servidorFalso(404, "");
        // The flag is cleared so that the assertion after the update attempt reflects that attempt
        // alone.
        ms().getConexao().setErroConexao(false);
        assertFalse(consulta.RealizarAlteracao("99", "X", "1", "d"));
        assertTrue(ms().getConexao().getErroConexao());
    }

    @Test
    void aInsercaoCom409MarcaORepetidoECom500OuIdQueNaoENumeroDevolveZero() throws IOException {
        jogo = new JogoDeTeste(false, JogoDeTeste::jaJogou);
        ThreadValidarInsercaoPersonagem insercao = new ThreadValidarInsercaoPersonagem(ms());
        // A 409 gives id 0 and marks the name as repeated without the no-connection state; the 500
        // that follows gives 0 as well but marks no connection.
        servidorFalso(409, "");
        assertEquals(0, insercao.RealizarInsercao("X", "1", "d"));
        assertTrue(usuario().getEstaComNomeRepetido());
        assertFalse(usuario().getEstaSemConexao());
        servidorFalso(500, "");
        assertEquals(0, insercao.RealizarInsercao("X", "1", "d"));
        assertTrue(usuario().getEstaSemConexao());
        // A 200 whose body is not a number must still give 0 as the id.
        servidorFalso(200, "abc");
        assertEquals(0, insercao.RealizarInsercao("X", "1", "d"));

        servidorFalso(404, "");
        assertNull(insercao.RetornoJsonDeConsultaIdDevice("d"));
        // A reply that cannot be parsed as JSON must give false and set the connection error.
        assertFalse(insercao.RetornarDadosPorIdDeviceAposConversaoJson("{nao json"));
        assertTrue(ms().getConexao().getErroConexao());
    }
}
