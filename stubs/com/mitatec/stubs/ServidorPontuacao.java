package com.mitatec.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the score server at http://scores.example/api/mitatec: a plain HTTP server on
 * 127.0.0.1 that holds the players in memory. The game reaches it through the JVM's proxy
 * settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT). Start it with the port as argument.
 */
public class ServidorPontuacao
{
    private static class Jogador
    {
        int id;
        String nome;
        int pontos;
        String idDevice;

        String json()
        {
            return "{\"id\":" + id + ",\"nome\":\"" + nome.replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"pontos\":" + pontos + "}";
        }
    }

    private final List<Jogador> jogadores = new ArrayList<>();

    public static void main(String[] args) throws IOException
    {
        try
        {
            HttpServer server = iniciar(Integer.parseInt(args[0]));
            System.out.println("Score server stand-in on 127.0.0.1:" + server.getAddress().getPort());
        }
        catch(BindException x)
        {
            System.out.println("Port " + args[0] + " is taken: the score server stand-in already running there stays in use");
        }
    }

    /**
     * Starts a new, empty server on the port (0 for any free one).
     */
    public static HttpServer iniciar(int porta) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        ServidorPontuacao servidor = new ServidorPontuacao();
        server.createContext("/api/mitatec", servidor::atender);
        server.start();
        return server;
    }

    private synchronized void atender(HttpExchange ex) throws IOException
    {
        int codigo;
        String corpo = "";
        try
        {
            switch(ex.getRequestMethod())
            {
                case "GET":
                    Map<String, String> consulta = formulario(ex.getRequestURI().getRawQuery());
                    if(consulta.containsKey("idDevice"))
                    {
                        Jogador j = porDevice(consulta.get("idDevice"));
                        codigo = j == null ? 404 : 200;
                        corpo = j == null ? "" : j.json();
                    }
                    else
                    {
                        codigo = 200;
                        corpo = listaDosMelhores();
                    }
                    break;
                case "POST":
                case "PUT":
                    Map<String, String> form = formulario(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    Jogador j = ex.getRequestMethod().equals("POST") ? new Jogador() : porId(Integer.parseInt(form.get("id")));
                    String nome = form.get("nome").trim().toUpperCase();
                    if(j == null)
                        codigo = 404;
                    else if(nome.isEmpty())
                        codigo = 400;
                    else if(jogadores.stream().anyMatch(o -> o != j && o.nome.equals(nome)))
                        codigo = 409;
                    else
                    {
                        j.pontos = Integer.parseInt(form.get("pontos"));
                        j.nome = nome;
                        j.idDevice = form.get("idDevice");
                        if(j.id == 0)
                        {
                            j.id = jogadores.size() + 1;
                            jogadores.add(j);
                            corpo = String.valueOf(j.id);
                        }
                        codigo = 200;
                    }
                    break;
                default:
                    codigo = 405;
            }
        }
        catch(NullPointerException | NumberFormatException x)
        {
            codigo = 400;
            corpo = "";
        }

        byte[] bytes = corpo.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", corpo.startsWith("[") || corpo.startsWith("{") ? "application/json" : "text/plain");
        ex.sendResponseHeaders(codigo, bytes.length == 0 ? -1 : bytes.length);
        try(OutputStream os = ex.getResponseBody())
        {
            os.write(bytes);
        }
    }

    private String listaDosMelhores()
    {
        StringBuilder sb = new StringBuilder("[");
        jogadores.stream().sorted(Comparator.comparingInt((Jogador j) -> j.pontos).reversed()).limit(10)
                .forEach(j -> sb.append(sb.length() > 1 ? "," : "").append(j.json()));
        return sb.append("]").toString();
    }

    private Jogador porDevice(String idDevice)
    {
        return jogadores.stream().filter(j -> idDevice.equals(j.idDevice)).findFirst().orElse(null);
    }

    private Jogador porId(int id)
    {
        return jogadores.stream().filter(j -> j.id == id).findFirst().orElse(null);
    }

    private static Map<String, String> formulario(String texto)
    {
        Map<String, String> campos = new HashMap<>();
        if(texto == null)
            return campos;
        for(String par : texto.split("&"))
        {
            int igual = par.indexOf('=');
            if(igual > 0)
                campos.put(URLDecoder.decode(par.substring(0, igual), StandardCharsets.UTF_8),
                        URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
        }
        return campos;
    }
}
