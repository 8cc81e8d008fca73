package com.mitatec;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.mitatec.game.GameApp;
import com.mitatec.geral.Carro;
import com.mitatec.screens.MainScreen;
import com.mitatec.stubs.AnunciosDesktop;
import com.mitatec.stubs.LojaDesktop;
import com.mitatec.stubs.ServidorPontuacao;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Starts the game on the headless backend as the desktop launcher joins it: a GameApp with the
 * ads and billing stand-ins, against a score server stand-in reached through the proxy settings.
 * The GL is a stand-in, the screen reports 480x800 and each frame lasts 1/60 s.
 */
public class JogoDeTeste {

    public static final Set<Integer> teclas = new HashSet<>();
    public static final List<String> enderecosAbertos = new ArrayList<>();
    /**
     * Shared by every instance and started once.
     */
    private static HttpServer servidor;

    public final AnunciosDesktop ads = new AnunciosDesktop();
    public final LojaDesktop loja = new LojaDesktop();
    public final String idDevice;
    public final GameApp game;
    private final App app;
    /**
     * Calls for the render thread; passo takes one per frame.
     */
    private final BlockingQueue<Runnable> chamadas = new LinkedBlockingQueue<>();
    private Runnable chamada;
    /**
     * volatile because the test thread sets it and the render thread reads it.
     */
    private volatile boolean livre;

    /**
     * @param comAds with the ads service, as the launcher gives it; without, as a platform with none.
     * @param salvo what is saved before the start, after the saved preferences are cleared.
     */
    public JogoDeTeste(boolean comAds, Consumer<Preferences> salvo) {
        // A new id for each game, taken from nanoTime.
        this(comAds, "device-" + System.nanoTime(), salvo);
    }

    public JogoDeTeste(boolean comAds, String idDevice, Consumer<Preferences> salvo) {
        this.idDevice = idDevice;
        usarServidor(true);
        // The static lists outlive each game, so they are cleared.
        teclas.clear();
        enderecosAbertos.clear();
        // Same name and folder as the game's preferences, so Preferencias reads what is written
        // here.
        Preferences prefs = new HeadlessPreferences("mitatec", ".prefs-mitatec-teste/");
        prefs.clear();
        salvo.accept(prefs);
        prefs.flush();

        Gdx.gl = Gdx.gl20 = gl();
        game = new GameApp(comAds ? ads : null, idDevice, loja);
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // 0 means the loop never sleeps between frames; passo sets the pace.
        config.updatesPerSecond = 0;
        config.preferencesDirectory = ".prefs-mitatec-teste/";
        app = new App(game, config);
        // The first passo holds the loop until a call arrives.
        app.postRunnable(this::passo);
        // Returns only after create and the first frame have run.
        naThread(() -> null);
    }

    private static class App extends HeadlessApplication {
        App(GameApp game, HeadlessApplicationConfiguration config) {
            super(game, config);
        }

        @Override
        protected void mainLoop() {
            // Set before super.mainLoop, so create already sees a 480x800 screen with 1/60 s
            // frames.
            Gdx.graphics = new MockGraphics() {
                public int getWidth() { return 480; }
                public int getHeight() { return 800; }
                public float getDeltaTime() { return 1 / 60f; }
            };
            // Keeps the processor the game sets and reports the keys held in teclas.
            Gdx.input = new MockInput() {
                private InputProcessor processor;
                public void setInputProcessor(InputProcessor p) { processor = p; }
                public InputProcessor getInputProcessor() { return processor; }
                public boolean isKeyPressed(int key) { return teclas.contains(key); }
                // Real event times let GestureDetector measure fling speed.
                public long getCurrentEventTime() { return System.nanoTime(); }
            };
            Gdx.net = new HeadlessNet(new HeadlessApplicationConfiguration()) {
                // Links are recorded, not opened; add returns true.
                public boolean openURI(String uri) { return enderecosAbertos.add(uri); }
            };
            super.mainLoop();
        }

        boolean rodando() {
            return mainLoopThread.isAlive();
        }

        void esperarFim() throws InterruptedException {
            // Gives up after 10 s.
            mainLoopThread.join(10000);
        }
    }

    /** The score server stand-in, started once; false points the proxy at a closed port. */
    public static void usarServidor(boolean ligado) {
        try {
            if (servidor == null)
                servidor = ServidorPontuacao.iniciar(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(ligado ? servidor.getAddress().getPort() : 1));
    }

    public static GL20 gl() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class}, (p, m, args) -> {
            switch (m.getName()) {
                // Object ids are 1, since GL treats 0 as no object.
                case "glCreateShader": case "glCreateProgram": case "glGenTexture": case "glGenBuffer": case "glGenFramebuffer":
                    return 1;
                case "glGetShaderiv": case "glGetProgramiv":
                    // Compile and link are reported as successful, so shaders are accepted.
                    if ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)
                        ((IntBuffer) args[2]).put(0, 1);
                    return null;
            }
            Class<?> r = m.getReturnType();
            // Every other call returns zero, false or null.
            return r == int.class ? 0 : r == boolean.class ? false : r == float.class ? 0f : null;
        });
    }

    /** A player who accepted the terms and has a validated name. */
    public static void jaJogou(Preferences p) {
        p.putBoolean("contrato", true);
        p.putString("nome", "VOLTOU");
        p.putInteger("id", 1);
        p.putBoolean("nomevalidado", true);
    }

    /** What is saved on disk now. */
    public static Preferences salvo() {
        // A new object rereads the file, so it shows only what was flushed.
        return new HeadlessPreferences("mitatec", ".prefs-mitatec-teste/");
    }

    @SuppressWarnings("unchecked")
    public List<Carro> carros() {
        try {
            // carros is private in MainScreen; reflection returns the live list, so changes to it
            // reach the game.
            Field f = MainScreen.class.getDeclaredField("carros");
            f.setAccessible(true);
            return (List<Carro>) f.get(ms());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public MainScreen ms() {
        return game.getAds();
    }

    /**
     * Holds the render thread between frames: it runs the last call, then waits for the next one
     * and lets one frame render before running it.
     */
    private void passo() {
        // The call taken last time runs now, one frame later.
        if (chamada != null)
            chamada.run();
        // Once free, passo stops reposting itself and the loop runs on its own.
        if (livre)
            return;
        try {
            // Blocks the render thread until the test sends a call.
            chamada = chamadas.take();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        app.postRunnable(this::passo);
    }

    /**
     * Lets one frame render, then runs on the render thread and returns its result; the game
     * waits until the next call.
     */
    public <T> T naThread(Callable<T> c) {
        CompletableFuture<T> f = new CompletableFuture<>();
        // An exception in the call fails the future instead of the render thread.
        chamadas.add(() -> {
            try {
                f.complete(c.call());
            } catch (Throwable t) {
                f.completeExceptionally(t);
            }
        });
        try {
            // A render thread stuck for 10 s fails the test, with the call's error as the cause.
            return f.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError("render thread", e);
        }
    }

    public void quadros(int n) {
        for (int i = 0; i < n; i++)
            naThread(() -> null);
    }

    public void esperar(String oque, Callable<Boolean> condicao) {
        long fim = System.currentTimeMillis() + 15000;
        // Each check runs on the render thread, one frame apart; the test fails after 15 s.
        while (!naThread(condicao)) {
            if (System.currentTimeMillis() > fim)
                fail("waited for " + oque);
        }
    }

    /** A touch at (x, y) of the 480x800 frame, y up, given to the input processor of the moment. */
    public boolean tocar(int x, int y) {
        return naThread(() -> {
            InputProcessor p = Gdx.input.getInputProcessor();
            // Frame y up becomes window y down on the 800 px screen.
            p.touchDown(x, 800 - y, 0, 0);
            p.touchUp(x, 800 - y, 0, 0);
            return true;
        });
    }

    /** A drag from (x, y1) to (x, y2) of the frame, y up. */
    public void deslizar(int x, int y1, int y2) {
        naThread(() -> {
            InputProcessor p = Gdx.input.getInputProcessor();
            p.touchDown(x, 800 - y1, 0, 0);
            // One drag halfway between the two points.
            p.touchDragged(x, 800 - (y1 + y2) / 2, 0);
            return p.touchUp(x, 800 - y2, 0, 0);
        });
    }

    public void digitar(String texto) {
        for (char c : texto.toCharArray())
            naThread(() -> Gdx.input.getInputProcessor().keyTyped(c));
    }

    public void apertar(int tecla) {
        // The key is held for two frames, so a check made once per frame sees it.
        teclas.add(tecla);
        quadros(2);
        teclas.remove(tecla);
    }

    public boolean rodando() {
        return app.rodando();
    }

    /** Lets the game run on by itself. */
    public void liberar() {
        livre = true;
        // The empty call wakes passo if it is waiting in take.
        chamadas.add(() -> { });
    }

    /** Ends the game and waits for its loop to stop, so it does not run beside the next one. */
    public void fechar() {
        // The loop is freed first; otherwise exit would wait behind a blocked take.
        liberar();
        app.exit();
        try {
            app.esperarFim();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
