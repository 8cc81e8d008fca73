/*
 * Loads every texture used by the screens in its constructor and hands out the same instances
 * through getters. Asset paths are resolved internally, either through Gdx.files.internal or the
 * Texture(String) constructor, which also reads internal files. Because libGDX textures need a GL
 * context, an instance must be built on the render thread. dispose releases all 25 textures, so no
 * getter result may be drawn after it runs.
 */
package com.mitatec.geral;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.mitatec.screens.MainScreen;

public class Texturas {
    /**
     * Kept only so getMs can return it; loading does not use it.
     */
    private MainScreen ms;
       private Texture textureBanco;
       private Texture textureCarro;
       private Texture blackBackground;
       private Texture tituloMainScreen;
       private Texture textFieldUserNameImg;
       private Texture fundoMaxEAtualScore;
       private Texture fundoSair;
       private Texture fundoPause;
       private Texture fundoPontuacao;
       private Texture fundoErroConexao;
       private Texture imgCursor;
       private Texture setaBranca;
       private Texture newImg;
       private Texture imgPressEnter;
       private Texture imgTouchToChange;
       private Texture icoOK;
       private Texture icoErroWithName;
       private Texture icoAtencaoWithName;
       private Texture icoAtencao;
       private Texture avisoResgate;
       private Texture contrato;
       private Texture pause;
       private Texture quebraTela;
       private Texture tutorialTouch;
       private Texture tutorialSwipe;

    public Texturas(MainScreen m) {
        ms = m;

        // Assets come from three places: the background folder, the windows folder for popup
        // backgrounds, and the asset root for everything else.
        textureBanco = new Texture(Gdx.files.internal("background/bank.png"));
        textureCarro = new Texture("cars.png");
        blackBackground = new Texture("black.png");
        tituloMainScreen = new Texture("titulo.png");
        textFieldUserNameImg= new Texture("field_box.png");

        // Backgrounds for the score, exit, pause, ranking and connection-error windows.
        fundoMaxEAtualScore = new Texture(Gdx.files.internal("windows/fundo_morrer.png"));
        fundoSair = new Texture(Gdx.files.internal("windows/fundo_saida.png"));
        fundoPause = new Texture(Gdx.files.internal("windows/fundo_pause.png"));
        fundoPontuacao = new Texture(Gdx.files.internal("windows/fundo_pontuacao.png"));
        fundoErroConexao = new Texture(Gdx.files.internal("windows/fundo_erroconexao.png"));

        // Text-field parts and hints: TextFieldCreation uses the cursor as the field's cursor
        // drawable and draws the press-enter and touch-to-change images.
        imgCursor = new Texture("cursor.png");
        setaBranca = new Texture("seta_branca.png");
        newImg = new Texture("new.png");
        imgPressEnter = new Texture("press_enter_warning.png");
        imgTouchToChange = new Texture("touch_to_change.png");

        // Status icons that TextFieldCreation draws after name validation: OK, repeated name and
        // connection error.
        icoOK = new Texture("ico_ok.png");
        icoErroWithName= new Texture("ico_cancel_withnome.png");
        icoAtencaoWithName = new Texture("ico_atencao_withnome.png");
        icoAtencao = new Texture("ico_atencao.png");

        avisoResgate = new Texture("avisoResgate.png");

        contrato = new Texture("contrato.png");
        pause = new Texture("press_back_pause.png");

        // The screen-break overlay and the two tutorial images that Transition draws before a run,
        // one for touch mode and one for swipe mode.
        quebraTela = new Texture("quebrar-tela.png");
        tutorialTouch = new Texture("touch-tutorial.png");
        tutorialSwipe = new Texture("swipe-tutorial.png");
    }

    /**
     * Releases the GPU memory of all 25 textures, in an order different from loading. Call it
     * once, after the last frame that draws any of them.
     */
    public void dispose() {
        tituloMainScreen.dispose();
        fundoMaxEAtualScore.dispose();
        fundoSair.dispose();
        fundoPause.dispose();
        fundoPontuacao.dispose();
        fundoErroConexao.dispose();
        blackBackground.dispose();
        textureCarro.dispose();
        textureBanco.dispose();
        textFieldUserNameImg.dispose();
        imgCursor.dispose();
        setaBranca.dispose();
        newImg.dispose();
        imgPressEnter.dispose();
        imgTouchToChange.dispose();

        icoOK.dispose();
        icoErroWithName.dispose();
        icoAtencao.dispose();
        icoAtencaoWithName.dispose();

        avisoResgate.dispose();
        contrato.dispose();
        pause.dispose();
        quebraTela.dispose();

        tutorialSwipe.dispose();
        tutorialTouch.dispose();
    }

    /**
     * Each getter returns the shared instance, not a copy, so disposing a returned texture would
     * break every other user.
     */
    public Texture getQuebraTela() {
        return quebraTela;
    }

    public Texture getTutorialTouch() {
        return tutorialTouch;
    }

    public Texture getTutorialSwipe() {
        return tutorialSwipe;
    }

    public Texture getPause() {
        return pause;
    }

    public Texture getContrato() {
        return contrato;
    }

    public Texture getAvisoResgate() {
        return avisoResgate;
    }

    public Texture getImgAtencao() {
        return icoAtencao;
    }

    public Texture getImgAtencaoWithName() {
        return icoAtencaoWithName;
    }

    public Texture getImgErroWithName() {
        return icoErroWithName;
    }

    public Texture getImgOk() {
        return icoOK;
    }

    public Texture getImgTouchToChange() {
        return imgTouchToChange;
    }

    public Texture getImgPressEnter() {
        return imgPressEnter;
    }

    public Texture getNewImg() {
        return newImg;
    }

    public Texture getSetaBranca() {
        return setaBranca;
    }

    public Texture getImgCursor() {
        return imgCursor;
    }

    public Texture getTextFieldUserNameImg() {
        return textFieldUserNameImg;
    }

    public Texture getFundoErroConexao() {
        return fundoErroConexao;
    }

    public Texture getFundoPontuacao() {
        return fundoPontuacao;
    }

    public Texture getFundoPause() {
        return fundoPause;
    }

    public Texture getFundoSair() {
        return fundoSair;
    }

    public Texture getFundoMaxEAtualScore() {
        return fundoMaxEAtualScore;
    }

    public Texture getBlackBackground() {
        return blackBackground;
    }

    public Texture getTextureCarro() {
        return textureCarro;
    }

    public Texture getTextureBanco() {
        return textureBanco;
    }

    public Texture getTituloMainScreen() {
        return tituloMainScreen;
    }

    public MainScreen getMs() {
        return ms;
    }
}
