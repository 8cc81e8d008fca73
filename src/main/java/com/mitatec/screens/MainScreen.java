/*
 * Runs the whole game on one libGDX screen, switching between menu, intro animation, play, pause
 * and death menu through the int field type. Each render call updates the cop, player and cars
 * when the state allows, tests car collisions, recycles cars that left the screen, draws the city,
 * then draws everything else inside one batch with overlays chosen by type and the window flags.
 * touchDown routes taps first to the contract screen, then drops them while the shared worker
 * thread th is alive, then dispatches by open window and type. Six cars work in pairs: indices 0
 * to 2 are leading cars and 3 to 5 are companions placed beside them.
 */
package com.mitatec.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.mitatec.CameraResolution.CapturarRatio;
import com.mitatec.CameraResolution.MultipleVirtualViewportBuilder;
import com.mitatec.CameraResolution.OrthographicCameraWithVirtualViewport;
import com.mitatec.CameraResolution.VirtualViewport;
import com.mitatec.Connection.Conexao;
import com.mitatec.Connection.DadosPontuacao;
import com.mitatec.Connection.ThreadConsultaAntigoPlayer;
import com.mitatec.Connection.ThreadConsultaPontuacao;
import com.mitatec.DadosPessoais.Preferencias;
import com.mitatec.DadosPessoais.Usuario;
import com.mitatec.functions.AlternativeMethods;
import com.mitatec.functions.SimpleDirectionGestureDetector;
import com.mitatec.game.GameApp;
import com.mitatec.geral.Banco;
import com.mitatec.geral.Botoes;
import com.mitatec.geral.Carro;
import com.mitatec.geral.FatCop;
import com.mitatec.geral.Fontes;
import com.mitatec.geral.FundoEmParallax;
import com.mitatec.geral.Player;
import com.mitatec.geral.TextFieldCreation;
import com.mitatec.geral.Texturas;
import com.mitatec.geral.Transition;
import com.mitatec.geral.audio.Audio;

import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as both the Screen and its own InputProcessor. During swipe play,
 * atualizarInputProcessorParaDeslizamento replaces it with a gesture detector, so touchDown stops
 * receiving events until atualizarInputProcessorParaToquesNaTela installs it again.
 */
public class MainScreen implements Screen, InputProcessor {

    //gerais
    private Random r = new Random();
    /**
     * Set in retornarAoJogoDepoisDaPausa when the player is in slide mode. The next downward swipe
     * then only clears the flag instead of moving the player, so that swipe is consumed once.
     */
    private boolean corrigirBugDeslizamentoSairPausa;//corrige o bug quando abre menu de pausa no deslizamento e não deixa abaixar
    private GameApp game;
    /**
     * Set true or false by the confirm and cancel buttons of the rescue notice, just before the
     * insertion thread is restarted.
     */
    public boolean resgatar;
    private ThreadConsultaPontuacao threadPontuacao;
    private ThreadConsultaAntigoPlayer threadAntigoPlayer;
    /**
     * Gates nearly all of touchDown. While false, only the contract, the rescue notice and taps on
     * the name box are handled. It is changed from outside through setTemNome.
     */
    private boolean temNome;//significa que o nome do usuario já foi inserido

    //modelos
    public static final int MY_WIDTH = 480, MY_HEIGHT = 800;
    private Texturas texturas;
    private Audio audio;
    private Fontes fontes;
    private Banco banco;

    //medidas de tela
    private MultipleVirtualViewportBuilder mvvb;
    private VirtualViewport vvp;
    private OrthographicCameraWithVirtualViewport cam;
    private StretchViewport viewport;

    //pontuacao
    private ArrayList<DadosPontuacao> listaPontuacao;
    /**
     * When false, the best-scores window also draws the attention image at (420, 42).
     */
    private boolean podeAparecerTelaPontuacao;//garante que a tela de Pontuacao só possa ser aberta no mainScreen e nunca no evento telaSaida
    /**
     * When true, the death menu draws the "new" image beside the scores.
     */
    private boolean temNovoScore;

    //carros
    public final int QTD_PIXEL_VELOCIDADE_CARRO = 6;
    /**
     * Current car step, read and changed through getQtdPixelVelocidadeCarro and
     * setQtdPixelVelocidadeCarro.
     */
    private int qtdPixelVelocidadeCarro;
    /**
     * Exactly six cars are added in the constructor. restaurarCarrosEMoedas indexes 0 to 5
     * directly and relies on that count.
     */
    private ArrayList<Carro> carros = new ArrayList<Carro>();

    //Cidade
    private float originalSpeedForStreet;
    /**
     * Changed through setSpeedForStreet and reset to originalSpeedForStreet in
     * voltarAoMenuPrincipal.
     */
    private float actuallySpeedForStreet;//deve aparecer apenas em RUN (sth.getTypeMS() == 1)

    //jogo
    private SpriteBatch batch;
    private Player player;
    private FatCop fatCop;
    private FundoEmParallax city;
    public Transition transition;
    /**
     * Holds one of the TYPE_ constants. They are only compared for equality, so their values need
     * only be distinct.
     */
    private int type;
    public static final int TYPE_INMENU = 0;
    public static final int TYPE_INGAME = 1;
    public static final int TYPE_INFILME = 2;
    public static final int TYPE_INPAUSA = 5;
    public static final int TYPE_INMENU_MORTE = 9;
    private boolean mostrarJanelaPause;//quando está pressionado o botão para pausar o game, esse atributo é true
    private boolean mostrarJanelaSair;//quando está pressionado o botão para sair do aplicativo, esse atributo é true
    private boolean mostrarJanelaPontuacao;
    public boolean mostrarAvisoResgate;//quando true, o menu exibe o aviso de resgate com confirmar/cancelar

    //uteis para outras classes
    private Conexao conexao;
    private Usuario user;
    private Preferencias prefs;
    private TextFieldCreation txtBoxUserName;
    private Botoes btns;

    /**
     * Shared by the old-player query and the score query. It starts as an unstarted Thread, so
     * isAlive() is false and th is never null when render and touchDown test it.
     */
    public Thread th;//esse thread se faz necessário no momento de clicar no botão melhores tempos para não travar a tela

    /**
     * Order matters here. Fontes must exist before the name box takes its font, all six cars must
     * exist before restaurarCarrosEMoedas indexes them, and btns and txtBoxUserName must both
     * exist before validarSizesDosRects scales them.
     */
    public MainScreen(GameApp game) {


        //corrige contra bug do pulo no deslizamento
        corrigirBugDeslizamentoSairPausa = false;

        this.game = game;
        resgatar = false;
        threadPontuacao = new ThreadConsultaPontuacao(this);
        threadAntigoPlayer = new ThreadConsultaAntigoPlayer(this);
        temNome = false;
        texturas = new Texturas(this);
        audio = new Audio();
        fontes = new Fontes(this);
        banco = new Banco(this);

        //configurar a area de aparição na tela
        mvvb = new MultipleVirtualViewportBuilder(MY_WIDTH, MY_HEIGHT, MY_WIDTH, MY_HEIGHT);
        // Built from the real window size at construction; later size changes go through resize.
        vvp = mvvb.getVirtualViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        cam = new OrthographicCameraWithVirtualViewport(vvp);

        cam.updateViewport();
        cam.position.set(0, 0, 0);
        // The StretchViewport maps 480x800 onto the whole window without letterboxing. resize
        // keeps it in step.
        viewport = new StretchViewport(MY_WIDTH, MY_HEIGHT, cam);


        //Pontuacao
        listaPontuacao = new ArrayList<DadosPontuacao>();

        //carros
        qtdPixelVelocidadeCarro = QTD_PIXEL_VELOCIDADE_CARRO;

        //cidade
        originalSpeedForStreet = 1.18f;
        actuallySpeedForStreet = originalSpeedForStreet;

        //jogo
        batch = new SpriteBatch();
        player = new Player(this);
        fatCop = new FatCop(this);
        city = new FundoEmParallax(this);
        transition = new Transition(this);
        type = TYPE_INMENU;
        audio.getMusic().comecarMusicaMenuScreen();
        mostrarJanelaPause = false;
        mostrarJanelaSair = false;
        mostrarJanelaPontuacao = false;

        //adicionar carros
        for (int i = 0; i < 6; i++) {
            carros.add(new Carro(texturas.getTextureCarro(), this));
        }
        // type is TYPE_INMENU at this point, so only the leading cars can be repositioned and no
        // companion car is paired.
        restaurarCarrosEMoedas(true);

        //pixar score do player na cidade
        fontes.setFonteParaPixacao_x(10);

        //uteis para outras classes
        conexao = new Conexao();
        user = new Usuario(this);
        prefs = new Preferencias(this);

        //caixa de textos
        txtBoxUserName = new TextFieldCreation(this, 10, 760, 230, 35, fontes.getFonteDaPontuacaoFinal());
        btns = new Botoes(this);
        validarSizesDosRects();//neste momento eu valido as escalas dos objetos do botao para nao bugar no esvair
        th = new Thread();

        // temNome was set to false just above, so the branch depends only on the user's
        // validated-name state. An unvalidated user starts the old-player query on th; otherwise
        // the name box's insertion thread starts.
        if (!temNome && !getUsuario().getEstaComNomeValidadoOK()) {
            //parte para fazer requisicao do player antigo
            comecarThreadConsultaAntigoPlayer();
        } else {
            comecarThreadInsercaoPlayer();
        }

        //Atualizar possui Ads
        if (game.actionResolver != null) {
            // The "possuiads" preference defaults to true, so ads show until something stores
            // false, as esconderAdsPraValer does.
            if (prefs.getPreferences().getBoolean("possuiads", true)) {
                //comecar ads
                game.actionResolver.mostrarAds();
                //tentar restaurar a compra que remove os ads
                new Thread(() -> {

                    try {
                        for (int i = 0; i < 5 && prefs.getPreferences().getBoolean("possuiads", true); i++) {
                            Thread.sleep(3000);
                            // Each restore attempt is posted to the rendering thread rather than
                            // run on the sleeping worker thread.
                            Gdx.app.postRunnable(() -> {

                                try {
                                    if (game.customPurchaseManager.getPurchaseManager() != null && game.customPurchaseManager.getPurchaseManager().installed()) {
                                        game.customPurchaseManager.getPurchaseManager().purchaseRestore();
                                    }
                                } catch (Throwable e) {

                                }
                            });

                        }
                    } catch (Throwable e) {

                    }
                }).start();
            } else {
                game.actionResolver.esconderAds();
            }
        }
    }

    /**
     * Does not assign th, so render shows no LOADING overlay and touchDown does not block while
     * this insertion runs.
     */
    private void comecarThreadInsercaoPlayer() {

        txtBoxUserName.comecarThread();
    }

    /**
     * Installs a fresh swipe detector as the input processor. Only up and down swipes act, and
     * only during TYPE_INGAME.
     */
    public void atualizarInputProcessorParaDeslizamento() {
        Gdx.input.setInputProcessor(new SimpleDirectionGestureDetector(new SimpleDirectionGestureDetector.DirectionListener() {

            @Override
            public void onUp() {
                //deve-se mover para cima
                if (type == TYPE_INGAME) {
                    player.moverPlayerParaCima();
                }
            }

            @Override
            public void onRight() {
            }

            @Override
            public void onLeft() {
            }

            @Override
            public void onDown() {
                if (type == TYPE_INGAME) {
                    //validar se possui o erro com o pulo do deslizamento
                    if (corrigirBugDeslizamentoSairPausa) {
                        corrigirBugDeslizamentoSairPausa = false;
                    } else {
                        //deve-se mover para baixo
                        player.moverPlayerParaBaixo();
                    }
                }
            }
        }));
    }

    /**
     * Catching the back key keeps it from leaving the app, so render can poll Input.Keys.BACK to
     * close the score window.
     */
    public void atualizarInputProcessorParaToquesNaTela() {
        Gdx.input.setInputProcessor(this);

        //fechar ao clicar em voltar
        Gdx.input.setCatchBackKey(true);
    }

    /**
     * Replaces th with a new thread. render then shows LOADING and touchDown ignores taps until
     * the query finishes.
     */
    public void comecarThreadConsultaAntigoPlayer() {
        th = new Thread(threadAntigoPlayer);
        th.start();
    }

    /**
     * Draws the current score at y 465 and the best score at y 343 on the panel, plus the "new"
     * badge when temNovoScore is set.
     */
    private void mostrarMenuAoMorrer(SpriteBatch batch) {
        //mostrar quadro do menu
        batch.draw(texturas.getBlackBackground(), 0, 0);

        batch.draw(texturas.getFundoMaxEAtualScore(), 80, 285);
        fontes.getFonteDaPontuacaoFinal().draw(batch, String.valueOf(player.getScore()), 95, 465);
        fontes.getFonteDaPontuacaoFinal().draw(batch, String.valueOf(player.getMaxScore()), 95, 343);

        if (temNovoScore) {
            batch.draw(texturas.getNewImg(), 310, 312);
        }

        btns.desenharBotoesDoMenuAoMorrer(batch);
    }

    /**
     * Draws only the cars on the given lane. render uses it to repaint the lane below the player
     * over the player sprite during a downward lane change.
     */
    private void desenharCarros(SpriteBatch batch, int linha) {

        for (int i = 0; i < carros.size(); i++) {
            if (carros.get(i).getLinha() == linha) {
                carros.get(i).draw(batch);
            }
        }
    }

    public void desenharCarros(SpriteBatch batch) {
        for (int i = 0; i < carros.size(); i++) {
            carros.get(i).draw(batch);
        }

    }

    /**
     * Cars are disposed and removed from the last index down, so each removal leaves the indices
     * still to visit unchanged.
     */
    @Override
    public void dispose() {
        //destruir tudo que é visivel
        batch.dispose();
        btns.dispose();
        player.dispose();
        fatCop.dispose();
        city.dispose();

        for (int i = carros.size() - 1; i >= 0; i--) {
            carros.get(i).dispose();
            carros.remove(i);
        }

        texturas.dispose();
        fontes.dispose();
        audio.dispose();
        txtBoxUserName.dispose();

    }

    /**
     * Gives an even chance of pairing a companion car with a leading car.
     */
    private boolean gerarDoisCarros() {
        return r.nextBoolean();
    }

    public float getActuallySpeedForStreet() {
        return actuallySpeedForStreet;
    }

    public Audio getAudioMS() {
        return audio;
    }

    public Banco getBanco() {
        return banco;
    }

    public Conexao getConexao() {
        return conexao;
    }

    public FatCop getFatCop() {
        return fatCop;
    }

    public Fontes getFontes() {
        return fontes;
    }

    public boolean getFundoPauseState() {
        return mostrarJanelaPause;
    }

    public GameApp getGame() {
        return game;
    }

    public boolean getJanelaSair() {
        return mostrarJanelaSair;
    }

    public ArrayList<DadosPontuacao> getListaPontuacao() {
        return listaPontuacao;
    }

    public float getOriginalSpeedForStreet() {
        return originalSpeedForStreet;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean getPodeAparecerTelaPontuacao() {
        return podeAparecerTelaPontuacao;
    }

    public Preferencias getPreferencias() {
        return prefs;
    }

    public int getQtdPixelVelocidadeCarro() {
        return qtdPixelVelocidadeCarro;
    }

    public boolean getTemNome() {
        return temNome;
    }

    public TextFieldCreation getTextBox() {
        return txtBoxUserName;
    }

    public Texturas getTexturas() {
        return texturas;
    }

    public Transition getTransition() {
        return transition;
    }

    public int getTypeMS() {
        return type;
    }

    public boolean isMostrarJanelaPontuacao() {
        return mostrarJanelaPontuacao;
    }

    public Usuario getUsuario() {
        return user;
    }

    /**
     * Pauses the match when the screen is hidden, but only during active play with no pause window
     * open and no transition running. resume applies the same test.
     */
    @Override
    public void hide() {
        if (getTypeMS() == TYPE_INGAME && !getFundoPauseState()) {
            if (!getTransition().inTransition) {
                //deve garrantir que quando minimizar a partida então deve realizar uma pausa
                player.pausarJogo();
            }
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    /**
     * Only sets the flag and plays a sound. render draws the exit window while type is
     * TYPE_INMENU.
     */
    public void mostrarJanelaSair() {
        //imprimir janela
        audio.getSound().tocarSomOk();
        mostrarJanelaSair = true;
    }

    /**
     * On a connection error, shows the error panel and its own exit button. Otherwise it lists
     * listaPontuacao, whose contents come from setListaPontuacao.
     */
    private void mostrarJanelaMelhoresPontuacoes(SpriteBatch batch) {
        if (conexao.getErroConexao()) {
            batch.draw(texturas.getFundoErroConexao(), 0, 400);
            btns.desenharBtnSairNaTelaDeMelhorPontuacaoComErro(batch);
        } else {

            batch.draw(texturas.getFundoPontuacao(), 0, 0);

            fontes.getFonteDaPontuacaoFinal().draw(batch, "YOU ARE " + user.getMeuNome(), 5, 77);
            fontes.getFonteDaPontuacaoFinal().draw(batch, "BEST SCORE: " + player.getMaxScore(), 5, 40);
            if (!podeAparecerTelaPontuacao) {
                batch.draw(getTexturas().getImgAtencao(), 420, 42);
            }

            //desenhar Lista utilizando muito espaço horizontal na tela
            int y = 657;

            for (DadosPontuacao d : listaPontuacao) {
                fontes.getFonteDaPontuacaoFinal().draw(batch, d.nome, 8, y);
                fontes.getFonteDaPontuacaoFinal().draw(batch, Integer.toString(d.pontos), 268, y);

                y -= 56;
            }

            btns.desenharBtnSairNaTelaDeMelhorPontuacaoCerto(batch);

        }
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public void pause() {

    }

    /**
     * Moves each car to x = -tileWidth - 1, just past the recycle test x < -tileWidth. With a tile
     * width of 100 the car sits at -101, so the next restaurarCarrosEMoedas call treats it as
     * off-screen.
     */
    public void removerCarrosEMoedas() {
        for (int i = 0; i < carros.size(); i++) {
            carros.get(i).getRect().x = -carros.get(i).getTileWidth() - 1;
        }
    }

    /**
     * Clears the frame, polls back, updates entities, checks collisions and recycles cars before
     * any drawing. The city is drawn before batch.begin and all remaining layers inside one batch.
     */
    @Override
    public void render(float delta) {
        ScreenUtils.clear(0f, 0f, 0f, 0f);

        // The back key is polled every frame but only closes the score window while in the menu.
        if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
            if (type == TYPE_INMENU && mostrarJanelaPontuacao) {
                sairTelaPontuacao();
            }
        }

        //se dentro do menu só movimente o fundo em parallax
        if (type != TYPE_INMENU) {
            fatCop.update();
            player.update();
        }

        //se o player estiver dentro de uma pixação não atualize os carros ou quando ele ta em pause....
        if (!(player.getState() == Player.FROG_DIE || type == TYPE_INPAUSA)) {
            //salvar recursos usando somente o atributo update quando ele deve se mover
            for (int i = 0; i < carros.size(); i++) {
                carros.get(i).update();
            }

            //verificação realizada tanto por beira de colisação da direita assim quanto da esquerda
            if (player.getState() == Player.FROG_WALK && type == TYPE_INGAME) {
                for (int i = 0; i < carros.size(); i++) {
                    //verifica se o policial está morrendo ao bater no carro
                    if (fatCop.getRect().overlaps(carros.get(i).getRect())
                            && fatCop.getLinha() == carros.get(i).getLinha() && fatCop.getRect().getX() == FatCop.xPrincipal
                            && player.getState() == Player.FROG_WALK && !fatCop.getMorreu() && type == TYPE_INGAME
                            && !transition.inTransition) {

                        //cálculo de colisação para ser mais real
                        if ((fatCop.getRect().x < carros.get(i).getRect().x && fatCop.getRect().x >= carros.get(i).getRect().x - 15)
                                || (fatCop.getRect().x > carros.get(i).getRect().x && fatCop.getRect().x <= carros.get(i).getRect().x + (carros.get(i).getTileWidth() - 15))) {

                            fatCop.mata();
                            // Leaving the loop after a kill stops any further car test this frame.
                            break;

                        }

                    } else {
                        //se o player perde completamente o score então regaranta que seu policial não morreu
                        if (player.getScore() <= 0) {
                            fatCop.setMorreu(false);
                        }

                        //correção para que não haja conflito quando as duas entidades morrem
                        if (player.getRect().overlaps(carros.get(i).getRect())
                                && player.getLinha() == carros.get(i).getLinha()
                                && ((player.getRect().x < carros.get(i).getRect().x && player.getRect().x >= carros.get(i).getRect().x - 45)
                                || (player.getRect().x > carros.get(i).getRect().x && player.getRect().x <= carros.get(i).getRect().x + (carros.get(i).getTileWidth() - 35)))) {

                            player.mata();
                            break;
                        }
                    }
                }
            }

            // Button updates share the car gate, so they also stop while paused or dying.
            btns.update();


            //remontar carros para teste no caminho
            if (type != TYPE_INFILME && type != TYPE_INPAUSA) {
                restaurarCarrosEMoedas(false);
            }

        }
        desenharCidade();

        //desenhar o objeto
        //definir posição do mouse no gráfico
        cam.update();
        batch.setProjectionMatrix(cam.combined);

        batch.begin();

        //pixar score do player na cidade
        desenharPixacaoDeScoreNaRua(batch);

        // During the film the player and cop are drawn beneath the bank and cars; in the other
        // running states they are drawn above them.
        desenharPlayerECopNoFilme(batch);

        //desenha o banco
        banco.draw(batch);

        desenharCarros(batch);

        desenharPlayerECopCorrendo(batch);

        //mostrar carro do lado para não dar impressão de piscar na tela
        if (player.getState() == Player.FROG_TRADE_LINE_DOWN) {
            desenharCarros(batch, player.getLinha() + 1);
        }

        mostrarScoreAtual(batch);

        //caso aceito o contrato então o jogo deverá prosseguir
        if (!prefs.getPreferences().getBoolean("contrato", false)) {
            batch.draw(getTexturas().getContrato(), 0, 0);
            btns.desenharBotoesContrato(batch);

        } else if (type == TYPE_INMENU) {
            batch.draw(texturas.getBlackBackground(), 0, 0);

            // The title appears only when neither the exit window nor the score window is open.
            if (!mostrarJanelaSair && !mostrarJanelaPontuacao) {
                batch.draw(texturas.getTituloMainScreen(), 0, 225);
            }

            if (mostrarJanelaSair) {
                mostrarMenuDeSaida();
            } else if (mostrarJanelaPontuacao) {
                mostrarJanelaMelhoresPontuacoes(batch);
            } else {
                btns.desenharBotoesMenu(batch);
            }

            // The name box and the ads button are hidden while the score window is open.
            if (!mostrarJanelaPontuacao) {
                //desenhar a mensagem para destacar a pessoa a colocar um nome
                mostrarTxtBoxUserName(batch);

                //botão de ads
                if (game.actionResolver != null) {
                    if (prefs.getPreferences().getBoolean("possuiads", true)) {
                        btns.desenharBtnAds(batch);
                    }
                }
            }

        } else if (type == TYPE_INMENU_MORTE) {
            mostrarMenuAoMorrer(batch);
        } else if (type == TYPE_INPAUSA) {
            // In pause, the window is drawn only while mostrarJanelaPause is true.
            if (mostrarJanelaPause) {
                mostrarMenuDePausa(batch);

            }
        } else if (type == TYPE_INGAME) {
            //desenhar o novo pause
            batch.draw(getTexturas().getPause(), 110, 12);
            //caso o movimento não seja por deslizamento, desenhar o quadro de toques
            if (!player.getMovimentoInSlide()) {
                //desenhar a luz que rodeia a tela no jogo
                batch.draw(getTexturas().getQuebraTela(), 0, 0);
            }
        }

        //verificar se está indo para outra tela
        if (transition.inTransition) {
            transition.draw(batch);
        }

        //caso tenha contrato que valide a ação das outras telas
        if (prefs.getPreferences().getBoolean("contrato", false)) {
            //verificar se o thread está funcionando para exibir uma mensagem
            if (th != null && th.isAlive()) {
                //fazer uma imagem para que diga aguardando resposta.
                desenharAguardandoRespostaDeThread(batch);
            }

            //se o player não possui um nome e precisa ficar na tela de inserir então dê um foco para que a caixa de texto fique sendo tremula indicando que é um campo obrigatório
            if (!temNome && txtBoxUserName.getRealizarFocoQuandoNaoHaNomeCadastrado()) {
                if (!th.isAlive()) {
                    if (!mostrarAvisoResgate) {
                        txtBoxUserName.destacarQuandoNaoTemNome();
                        txtBoxUserName.setRealizarFocoQuandoNaoHaNomeCadastrado(false);
                    }
                }
            }

            //caso esteja aparecendo aviso de resgate então desenhe a tela de aviso
            if (th != null && !th.isAlive() && mostrarAvisoResgate) {
                desenharAvisoResgate(batch);
            }
        }

        batch.end();
    }

    /**
     * Darkens the scene with the background drawn twice, then lays the rescue text and the
     * confirm/cancel buttons on top.
     */
    private void desenharAvisoResgate(SpriteBatch batch) {
        batch.draw(getTexturas().getBlackBackground(), 0, 0);

        batch.draw(getTexturas().getBlackBackground(), 0, 0);

        batch.draw(getTexturas().getAvisoResgate(), 28, 350);

        btns.desenharMenuComConfirmacaoCancelar(batch);
    }

    /**
     * Uses the same doubled background as the rescue notice, with the LOADING text at (53, 480).
     */
    private void desenharAguardandoRespostaDeThread(SpriteBatch batch) {
        batch.draw(getTexturas().getBlackBackground(), 0, 0);

        batch.draw(getTexturas().getBlackBackground(), 0, 0);

        fontes.getFontePrincipal().draw(batch, "LOADING", 53, 480);
    }

    /**
     * Shows the slide toggle only inside the pause menu, and touchDown accepts it only there.
     */
    private void desenharBotaoDeSlideDuranteOJogo(SpriteBatch batch) {
        if (type == TYPE_INPAUSA) {
            btns.desenharBtnSlide(batch, player.getMovimentoInSlide());
        }
    }

    /**
     * Writes the best score on the street only after the contract is accepted, and only in the
     * menu or film states, since the other three TYPE_ values are excluded.
     */
    private void desenharPixacaoDeScoreNaRua(SpriteBatch batch) {
        if (prefs.getPreferences().getBoolean("contrato", false)) {
            if (type != TYPE_INGAME && type != TYPE_INMENU_MORTE && type != TYPE_INPAUSA) {
                //escrever na rua pixando :,)
                fontes.getFonteParaPixacao().draw(batch, "BEST SCORE\n\t" + player.getMaxScore(), fontes.getFonteParaPixacao_x(), 264);
            }
        }
    }

    /**
     * Pause or a dying player draw the city with no argument. Play, the death menu, and the film
     * during a transition pass a computed speed. At equal speeds the argument is (1.18 - 1.045) *
     * 0.30 = 0.0405; if the actual speed drops to 1.0 it becomes (1.18 + 0.18 - 1.045) * 0.30 =
     * 0.0945.
     */
    private void desenharCidade() {
        if (type == TYPE_INPAUSA || player.getState() == Player.FROG_DIE) {
            //garantir que continue desenhando a cidade durante a pausa
            city.draw();
        } else if (type != TYPE_INMENU && (type != TYPE_INFILME || getTransition().inTransition)) {
            city.draw((originalSpeedForStreet + (originalSpeedForStreet - actuallySpeedForStreet) - 1.045f) * 0.30f);
        } else {
            city.draw();
        }
    }

    private void desenharPlayerECopCorrendo(SpriteBatch batch) {
        if (type != TYPE_INMENU && type != TYPE_INFILME) {
            player.draw(batch);
            fatCop.draw(batch);
        }
    }

    private void desenharPlayerECopNoFilme(SpriteBatch batch) {
        if (type == TYPE_INFILME) {
            player.draw(batch);
            fatCop.draw(batch);
        }
    }

    /**
     * Starts the intro film rather than play itself: it places the cop at (185, 298) and the
     * player at (320, 362) in the jump state and swaps the menu music for the jump and glass
     * sounds. Moving on to TYPE_INGAME happens outside this method.
     */
    private void iniciarNovoJogo() {

        type = TYPE_INFILME;
        player.setState(Player.FROG_JUMP);
        fatCop.getRect().x = 185;
        fatCop.getRect().y = 298;
        player.getRect().x = 320;
        player.getRect().y = 362;
        audio.getMusic().pararMusicaMenuScreen();
        audio.getSound().tocarSomJump();
        audio.getSound().tocarSomVidro();
    }

    /**
     * The slide toggle is drawn between the dark background and the pause panel.
     */
    private void mostrarMenuDePausa(SpriteBatch batch) {
        batch.draw(texturas.getBlackBackground(), 0, 0);

        desenharBotaoDeSlideDuranteOJogo(batch);

        //desenhar o menu de pausa
        batch.draw(texturas.getFundoPause(), 50, 385);

        btns.desenharMenuDePausa(batch);
    }

    private void mostrarMenuDeSaida() {
        //desenhar o menu
        batch.draw(texturas.getFundoSair(), 62, 385);
        btns.desenharMenuComConfirmacaoCancelar(batch);

    }

    /**
     * Draws the score from 240 minus 28 px per unit returned by
     * AlternativeMethods.retornarQuantiaDeValor; a return of 3 gives x = 240 - 84 = 156.
     */
    private void mostrarScoreAtual(SpriteBatch batch) {
        if (type == TYPE_INGAME || type == TYPE_INPAUSA) {
            if (player.getScore() >= 0) {

                fontes.getFontePrincipal().draw(batch, String.valueOf(player.getScore()), (240 - AlternativeMethods.retornarQuantiaDeValor(player.getScore()) * 28), 600);
            }
        }
    }

    /**
     * Without a name, darkens the screen and points the arrow at the box. The arrow drops 95 px,
     * from y 607 to 512, while the ads banner is in use.
     */
    private void mostrarTxtBoxUserName(SpriteBatch batch) {

        if (!temNome) {
            batch.draw(getTexturas().getBlackBackground(), 0, 0);
            int posicionamento_caso_exista_ads = game.actionResolver != null && prefs.getPreferences().getBoolean("possuiads", true) ? 95 : 0;
            batch.draw(getTexturas().getSetaBranca(), 180, 607 - posicionamento_caso_exista_ads);
        }

        txtBoxUserName.draw(batch);
    }

    /**
     * Returns to play. Music restarts only when sound is on. In slide mode the next downward swipe
     * is skipped before validarMovimentoPlayer runs.
     */
    public void retornarAoJogoDepoisDaPausa() {
        audio.getSound().tocarSomOk();
        mostrarJanelaPause = false;
        type = TYPE_INGAME;
        if (audio.temSom()) {
            audio.getMusic().tocarMusicaRun();
        }

        if (player.getMovimentoInSlide()) {
            //para evitar o erro do pulo no deslizamento
            corrigirBugDeslizamentoSairPausa = true;
        }
        player.validarMovimentoPlayer();
    }

    /**
     * Centers the camera in the new window and rescales the touch rectangles so hit tests match
     * the stretched view.
     */
    @Override
    public void resize(int width, int height) {

        viewport.update(width, height, true);
        validarSizesDosRects();
    }

    /**
     * With voltarParaCria true, each leading car is checked on its own and respawned at a
     * staggered x. With a tile width of 100 that gives 660, 890 and 1120. With it false, only the
     * first off-screen leading car in 0, 1, 2 order is moved, 130 px behind the car ahead in
     * cyclic order. A respawned leader can bring its companion to the same x on a different lane
     * outside the menu.
     */
    public void restaurarCarrosEMoedas(boolean voltarParaCria) {

        // Re-rolled after every respawn, so each leading car gets an independent pairing chance.
        boolean doisCarros = gerarDoisCarros();

        if (voltarParaCria) {
            if (carros.get(0).getRect().x < -carros.get(0).getTileWidth()) {
                carros.get(0).gerarNovaLinha();
                carros.get(0).getRect().x = 660;

                carros.get(0).gerarNovoTipoCarro();

                if (doisCarros && type != TYPE_INMENU) {
                    // Re-rolls the companion's lane until it differs from the leader's, so the
                    // pair never shares a lane.
                    do {
                        carros.get(3).gerarNovaLinha();
                    } while (carros.get(3).getLinha() == carros.get(0).getLinha());

                    carros.get(3).getRect().x = carros.get(0).getRect().x;
                    carros.get(3).gerarNovoTipoCarro();
                }

                //pegar novo número aleatório
                doisCarros = gerarDoisCarros();
            }

            if (carros.get(1).getRect().x < -carros.get(1).getTileWidth()) {
                carros.get(1).gerarNovaLinha();
                carros.get(1).getRect().x = carros.get(1).getTileWidth() + 660 + 130;

                carros.get(1).gerarNovoTipoCarro();

                if (doisCarros && type != TYPE_INMENU) {
                    do {
                        carros.get(4).gerarNovaLinha();
                    } while (carros.get(4).getLinha() == carros.get(1).getLinha());

                    carros.get(4).getRect().x = carros.get(1).getRect().x;
                    carros.get(4).gerarNovoTipoCarro();
                }

                //pegar novo número aleatório
                doisCarros = gerarDoisCarros();
            }

            if (carros.get(2).getRect().x < -carros.get(2).getTileWidth()) {
                carros.get(2).gerarNovaLinha();
                carros.get(2).getRect().x = 660 + carros.get(2).getTileWidth() + 130 + carros.get(2).getTileWidth() + 130;
                carros.get(2).gerarNovoTipoCarro();

                if (doisCarros && type != TYPE_INMENU) {
                    do {
                        carros.get(5).gerarNovaLinha();
                    } while (carros.get(5).getLinha() == carros.get(2).getLinha());

                    carros.get(5).getRect().x = carros.get(2).getRect().x;
                    carros.get(5).gerarNovoTipoCarro();
                }

                //pegar novo número aleatório depois que adicionou um carro
                doisCarros = gerarDoisCarros();
            }

        } else {//não está voltando da criação

            // Car 0 goes 130 px behind car 2. With car 2 at x 500 and a tile width of 100, car 0
            // lands at 730.
            if (carros.get(0).getRect().x < -carros.get(0).getTileWidth()) {
                carros.get(0).gerarNovaLinha();
                carros.get(0).getRect().x = carros.get(2).getRect().x + carros.get(2).getTileWidth() + 130;

                carros.get(0).gerarNovoTipoCarro();

                if (doisCarros && type != TYPE_INMENU) {
                    do {
                        carros.get(3).gerarNovaLinha();
                    } while (carros.get(3).getLinha() == carros.get(0).getLinha());

                    carros.get(3).getRect().x = carros.get(0).getRect().x;
                    carros.get(3).gerarNovoTipoCarro();
                }

                //pegar novo número aleatório depois que adicionou um carro
                doisCarros = gerarDoisCarros();

            } else if (carros.get(1).getRect().x < -carros.get(1).getTileWidth()) {
                carros.get(1).gerarNovaLinha();
                carros.get(1).getRect().x = carros.get(0).getRect().x + carros.get(0).getTileWidth() + 130;

                carros.get(1).gerarNovoTipoCarro();

                if (doisCarros && type != TYPE_INMENU) {
                    do {
                        carros.get(4).gerarNovaLinha();
                    } while (carros.get(4).getLinha() == carros.get(1).getLinha());

                    carros.get(4).getRect().x = carros.get(1).getRect().x;
                    carros.get(4).gerarNovoTipoCarro();
                }

                //pegar novo número aleatório depois que adicionou um carro
                doisCarros = gerarDoisCarros();

            } else if (carros.get(2).getRect().x < -carros.get(2).getTileWidth()) {
                carros.get(2).gerarNovaLinha();
                carros.get(2).getRect().x = carros.get(1).getRect().x + carros.get(1).getTileWidth() + 130;

                carros.get(2).gerarNovoTipoCarro();

                if (doisCarros && type != TYPE_INMENU) {
                    do {
                        carros.get(5).gerarNovaLinha();
                    } while (carros.get(5).getLinha() == carros.get(2).getLinha());

                    carros.get(5).getRect().x = carros.get(2).getRect().x;
                    carros.get(5).gerarNovoTipoCarro();
                }

                //pegar novo número aleatório depois que adicionou um carro
                doisCarros = gerarDoisCarros();
            }
        }
    }

    @Override
    public void resume() {

        if (getTypeMS() == TYPE_INGAME && !getFundoPauseState()) {
            if (!getTransition().inTransition) {
                //deve garrantir que quando minimizar a partida então deve realizar uma pausa
                player.pausarJogo();
            }
        }
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public void setConexao(Conexao conexao) {
        this.conexao = conexao;
    }

    public void setFundoPauseState(boolean fundoPause) {
        this.mostrarJanelaPause = fundoPause;
    }

    public void setListaPontuacao(ArrayList<DadosPontuacao> lista) {
        listaPontuacao = lista;
    }

    public void setMostrarJanelaPontuacao(boolean mostrarJanelaPontuacao) {
        this.mostrarJanelaPontuacao = mostrarJanelaPontuacao;
    }

    public void setPodeAparecerTelaPontuacao(boolean podeAparecerTelaPontuacao) {
        this.podeAparecerTelaPontuacao = podeAparecerTelaPontuacao;
    }

    public void setQtdPixelVelocidadeCarro(int qtdPixel) {
        qtdPixelVelocidadeCarro = qtdPixel;
    }

    public void setSpeedForStreet(float speedForStreet) {
        this.actuallySpeedForStreet = speedForStreet;
    }

    public void setTemNome(boolean temNome) {
        this.temNome = temNome;
    }

    public void setTemNovoScore(boolean temNovoScore) {
        this.temNovoScore = temNovoScore;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void show() {
        atualizarInputProcessorParaToquesNaTela();
    }

    private void sairTelaPontuacao() {
        audio.getSound().tocarSomCancel();
        mostrarJanelaPontuacao = false;
        if (game.actionResolver != null) {
            //fazer aparecer comando de ads
            if (prefs.getPreferences().getBoolean("possuiads", true)) {
                game.actionResolver.mostrarAds();
            }
        }
    }

    /**
     * Applies the screen-ratio scale to the buttons and the name box rectangle. It runs in the
     * constructor and on every resize.
     */
    private void validarSizesDosRects() {
        btns.SetarEscalaDosBotoesDaMinhaClasse();
        //mostrar caixa de texto para que seja inserido um nome do usuario
        CapturarRatio.SetarEscala(txtBoxUserName.getRectangle());
    }

    /**
     * Always returns false. Before the contract is accepted, only the terms, privacy and accept
     * buttons respond. After that, taps are ignored while th runs, and are then dispatched by name
     * state, open window and type.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        if (!prefs.getPreferences().getBoolean("contrato", false)) {
            if (btns.buttonJustTouched(btns.btnTac, screenX, screenY)) {
                // Opens an external page through the platform's browser handler.
                Gdx.net.openURI("https://game.example/terms");
            } else if (btns.buttonJustTouched(btns.btnPp, screenX, screenY)) {
                Gdx.net.openURI("https://game.example/privacy");
            } else if (btns.buttonJustTouched(btns.btnAceitar, screenX, screenY)) {
                //garantir que não vai aparecer mais o contrato em outras abertura de jogo
                prefs.setarBooleano("contrato", true);

                //atualizar input de textField caso não possua nome... no momento da criação do application sóo funciona quando tem a tela de contrato
                if (!mostrarAvisoResgate) {
                    if (!getTemNome()) {
                        getTextBox().destacar();
                    }
                }

            }
        } else {
            // th never holds null here because the constructor assigns an unstarted Thread.
            if (!th.isAlive()) {
                if (temNome) {
                    if (!player.getMovimentoInSlide() && type == TYPE_INGAME) {
                        //movimentar
                        if (screenY > Gdx.graphics.getHeight() / 2) {
                            player.moverPlayerParaBaixo();
                        } else {
                            player.moverPlayerParaCima();
                        }
                    } else if (mostrarJanelaSair) {
                        if (btns.buttonJustTouched(btns.btnConfirmacao, screenX, screenY)) {
                            //sair do jogo
                            Gdx.app.exit();

                        } else if (btns.buttonJustTouched(btns.btnCancelar, screenX, screenY)) {
                            //estado para retornar para último estado e a janela de sair em falso já que retornará para o último estado
                            sairDaJanelaSair();
                        }
                    } else if (mostrarJanelaPause) {

                        // The slide toggle responds only while type is TYPE_INPAUSA.
                        if (btns.buttonJustTouched(btns.btnSlide, screenX, screenY) && type == TYPE_INPAUSA) {
                            player.trocarMovimentoPlayer();
                        } else if (btns.buttonJustTouched(btns.btnRetornarAoMenuPrincipal, screenX, screenY)) {
                            voltarAoMenuPrincipal();
                        } else if (btns.buttonJustTouched(btns.btnResumir, screenX, screenY)) {
                            retornarAoJogoDepoisDaPausa();
                        }

                    } else if (mostrarJanelaPontuacao) {
                        //verificar se possue conexão ou não e usar o botão sair correspondente
                        if (conexao.getErroConexao() && btns.buttonJustTouched(btns.btnSair, screenX, screenY)) {
                            sairTelaPontuacao();
                        } else if (!conexao.getErroConexao()) {

                            if (btns.buttonJustTouched(btns.btnSairX, screenX, screenY)) {
                                sairTelaPontuacao();
                            }
                        }
                    } else if (type == TYPE_INMENU) {

                        // Taps that miss both buttons return early and keep the notice open.
                        // Either button closes it and restarts the insertion thread.
                        if (mostrarAvisoResgate) {
                            if (btns.buttonJustTouched(btns.btnConfirmacao, screenX, screenY)) {
                                resgatar = true;
                            } else if (btns.buttonJustTouched(btns.btnCancelar, screenX, screenY)) {
                                resgatar = false;
                            } else {
                                return false;
                            }

                            //reiniciar tudo feito com thread
                            mostrarAvisoResgate = false;
                            comecarThreadInsercaoPlayer();
                        } else if (!btns.buttonJustTouched(txtBoxUserName.getRectangle(), screenX, screenY)) {

                            if (btns.buttonJustTouched(btns.btnSound, screenX, screenY)) {
                                btns.mudarEstadoSom();
                            } else if (btns.buttonJustTouched(btns.btnSair, screenX, screenY)) {
                                //imprimir janela
                                mostrarJanelaSair();
                            } else if (prefs.getPreferences().getBoolean("possuiads", true) && game.actionResolver != null && btns.buttonJustTouched(btns.btnAds, screenX, screenY)) {
                                if (game.customPurchaseManager.getPurchaseManager() != null && game.customPurchaseManager.getPurchaseManager().installed()) {
                                    game.customPurchaseManager.getPurchaseManager().purchase("ads");
                                }
                            } else if (btns.buttonJustTouched(btns.btnListaPontuacao, screenX, screenY)) {
                                th = new Thread(threadPontuacao);
                                th.start();
                                //retirar anuncio antes de ir para a tela de pontuação
                                if (game.actionResolver != null) {
                                    game.actionResolver.esconderAds();
                                }
                            } else {
                                //start
                                iniciarNovoJogo();
                            }
                        } else if (!user.getEstaComNomeValidadoOK()) {
                            //nome ainda não validado: destacar a caixa de texto
                            txtBoxUserName.destacar();
                        }
                    } else if (type == TYPE_INMENU_MORTE) {

                        //repetir jogo
                        if (btns.buttonJustTouched(btns.btnRepetirJogo, screenX, screenY)) {
                            audio.getMusic().comecarMusicaRun();

                            // Restarting play goes through the transition rather than resetting
                            // state here.
                            getTransition().setarDadosParaRecomeco();

                        } else if (btns.buttonJustTouched(btns.btnRetornarAoMenuPrincipal, screenX, screenY)) {
                            voltarAoMenuPrincipal();
                        }

                    }
                    // Every handled path with a name returns here and never reaches the highlight
                    // at the end.
                    return false;

                } else if (type == TYPE_INMENU && mostrarAvisoResgate) {

                    if (btns.buttonJustTouched(btns.btnConfirmacao, screenX, screenY)) {
                        resgatar = true;
                        //reiniciar tudo feito com thread
                        mostrarAvisoResgate = false;
                        comecarThreadInsercaoPlayer();
                        return false;
                    } else if (btns.buttonJustTouched(btns.btnCancelar, screenX, screenY)) {
                        resgatar = false;
                        mostrarAvisoResgate = false;
                        //reiniciar tudo feito com thread caso não aceite ou caso aceite mas não tenha conexão
                        if (temNome) {
                            comecarThreadInsercaoPlayer();
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else if (type == TYPE_INMENU && btns.buttonJustTouched(txtBoxUserName.getRectangle(), screenX, screenY)) {
                    //toque na caixa de texto: destacar abaixo
                } else {
                    return false;
                }

                // Reached only from the no-name paths: a cancelled rescue notice or a tap on the
                // name box.
                txtBoxUserName.destacar();
            }
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    public void sairDaJanelaSair() {
        audio.getSound().tocarSomCancel();
        mostrarJanelaSair = false;
    }

    /**
     * Resets speeds and the player, and reinstalls tap input because play may have left the swipe
     * detector active. It switches to the menu before restaurarCarrosEMoedas(true), so no
     * companion car is paired, then closes pause and puts the bank and street score back at their
     * start positions.
     */
    public void voltarAoMenuPrincipal() {
        audio.getSound().tocarSomCancel();
        actuallySpeedForStreet = originalSpeedForStreet;
        setQtdPixelVelocidadeCarro(QTD_PIXEL_VELOCIDADE_CARRO);
        player.reinicarJogo();
        atualizarInputProcessorParaToquesNaTela();
        player.setState(Player.FROG_WALK);
        type = TYPE_INMENU;
        audio.getMusic().comecarMusicaMenuScreen();
        restaurarCarrosEMoedas(true);
        audio.getMusic().pararMusicaRun();
        mostrarJanelaPause = false;
        banco.setBank_X(0);
        fontes.setFonteParaPixacao_x(10);
    }

    /**
     * Acts only once, while "possuiads" is still true. Storing false ends the startup restore loop
     * at its next check, hides the ads button and the arrow offset, and the name box and button
     * rectangles are then refitted.
     */
    public void esconderAdsPraValer() {
        //confirmar a autorização
        if (game.actionResolver != null) {
            if (prefs.getPreferences().getBoolean("possuiads", true)) {
                //retirar esse boleano
                prefs.setarBooleano("possuiads", false);

                //retirar ads
                game.actionResolver.esconderAds();

                //corrigir seus proprios
                getTextBox().updateRectangleAds();
                this.btns.updateRectangleAds();
            }
        }
    }
}
