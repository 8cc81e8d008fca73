/*
 * Runs the nickname entry box on the main screen. It is a scene2d TextField kept in its own Stage
 * but drawn by hand each frame over a box image, next to status icons that report on the
 * name-validation thread. destacar or destacarQuandoNaoTemNome give input to the Stage and open
 * the on-screen keyboard. Enter runs validarToques, which stores the upper-cased, trimmed name and
 * hands input back to the screen, and then comecarThread runs the validation on a new thread. Back
 * calls cancelarEdicao. The 95 px ads offset is subtracted at construction and added back by
 * updateRectangleAds.
 */
package com.mitatec.geral;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.mitatec.Connection.ThreadValidarInsercaoPersonagem;
import com.mitatec.screens.MainScreen;

public class TextFieldCreation {
    private TextField.TextFieldStyle style;
    private TextField textfield;
    private Stage stage;
    /**
     * Set false by the constructor and cleared by validarToques once a name is accepted; other
     * code reads and sets it only through the getter and setter below.
     */
    private boolean realizarFocoQuandoNaoHaNomeCadastrado_ApenasUmaVez;
    /**
     * Position of the box image: 2 px left of and below the field origin, with a fixed size of
     * 234x38.
     */
    private Rectangle rect = new Rectangle();
    private MainScreen ms;
    /**
     * The same Runnable is reused; each call to comecarThread wraps it in a fresh Thread.
     */
    private ThreadValidarInsercaoPersonagem threadInsercaoPers;


    public TextFieldCreation(MainScreen m, int x,int y, int width, int height, BitmapFont font) {
        ms = m;

        setRealizarFocoQuandoNaoHaNomeCadastrado(false);

        // The offset is 95 only when actionResolver exists and the "possuiads" preference is true,
        // and a missing preference counts as true. Example: y=800 with ads places the field at
        // 705.
        int posicionamento_caso_exista_ads = ms.getGame().actionResolver!=null && ms.getPreferencias().getPreferences().getBoolean("possuiads",true) ? 95 : 0;

        y -= posicionamento_caso_exista_ads;

        threadInsercaoPers = new ThreadValidarInsercaoPersonagem(ms);

        stage = new Stage();

        rect.setX(x-2);
        rect.setY(y-2);
        rect.setWidth(234);
        rect.setHeight(38);

        style = new TextField.TextFieldStyle();
        style.font = font;
        style.fontColor = Color.BLACK;
        style.selection = new TextureRegionDrawable(new TextureRegion(ms.getTexturas().getBlackBackground()));
        style.cursor = new TextureRegionDrawable(new TextureRegion(ms.getTexturas().getImgCursor()));

        // Starts with the stored name if there is one, otherwise with the placeholder that
        // validarToques rejects.
        if (ms.getTemNome())
            textfield = new TextField(ms.getUsuario().getMeuNome(),style);
         else
            textfield = new TextField("NICKNAME",style);
        textfield.setBounds(x, y, width, height);
        textfield.setMaxLength(10);

        // Catches Back so it does not close the app; draw polls the BACK key and cancels the edit.
        Gdx.input.setCatchBackKey(true);

        textfield.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField,char curChar) {
                // Enter or carriage return submits; the name is checked before the thread starts.
                if (curChar == '\n' || curChar == '\r') {
                    if (validarToques())
                        comecarThread();
                }
            }
        });
        // Keeps Tab and Enter from moving focus to another field, so Enter reaches the listener
        // above.
        textfield.setFocusTraversal(false);
    }

    public void comecarThread() {
        // Stored on the screen so that getTh and draw can see whether validation has finished; any
        // earlier reference is overwritten.
        ms.th = new Thread(threadInsercaoPers);
        ms.th.start();
    }

    private boolean validarToques() {
        // Rejects the placeholder in any letter case, and blank or whitespace-only text. Example:
        // " nickname " fails, while "bob " is saved as "BOB".
        if (!(textfield.getText().toUpperCase().trim().equals("NICKNAME")) && !textfield.getText().trim().isEmpty()) {
            textfield.getOnscreenKeyboard().show(false);

            ms.atualizarInputProcessorParaToquesNaTela();

            // Removes the field actor from the Stage; destacar adds it back.
            stage.clear();

            ms.getUsuario().setMeuNome(textfield.getText().toUpperCase().trim(),true);
            textfield.setText(textfield.getText().toUpperCase().trim());
            ms.setTemNome(true);
            if (realizarFocoQuandoNaoHaNomeCadastrado_ApenasUmaVez)
                realizarFocoQuandoNaoHaNomeCadastrado_ApenasUmaVez = false;
            return true;
        }

        return false;
    }
    public void dispose() {
        stage.dispose();
    }
    public void destacar() {
        // Takes input only if the Stage does not already have it.
        if (Gdx.input.getInputProcessor() != stage)
            Gdx.input.setInputProcessor(stage);

        stage.addActor(textfield);
        textfield.getOnscreenKeyboard().show(true);
        stage.setKeyboardFocus(textfield);
        // Puts the cursor at the end of the text, since the text is at most 10 characters long.
        textfield.setCursorPosition(textfield.getMaxLength());
    }
    /**
     * Same as destacar, but first resets the text to the placeholder.
     */
    public void destacarQuandoNaoTemNome() {

        textfield.setText("NICKNAME");

        if (Gdx.input.getInputProcessor() != stage)
            Gdx.input.setInputProcessor(stage);

        stage.addActor(textfield);
        textfield.getOnscreenKeyboard().show(true);
        stage.setKeyboardFocus(textfield);

        textfield.setCursorPosition(textfield.getMaxLength());
    }
    public void draw(SpriteBatch batch) {
        // Checked every frame whether or not the field is being edited.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK))
            cancelarEdicao();

        int posicionamento_caso_exista_ads = ms.getGame().actionResolver!=null && ms.getPreferencias().getPreferences().getBoolean("possuiads",true) ? 95 : 0;

        // While editing, a black backdrop is drawn only if a name already exists; the press-enter
        // hint is always drawn.
        if (Gdx.input.getInputProcessor() == stage) {
            if (ms.getTemNome())
                batch.draw(ms.getTexturas().getBlackBackground(), 0, 0);
            batch.draw(ms.getTexturas().getImgPressEnter(), 8, 707 - posicionamento_caso_exista_ads);
        } else {
            // After editing, icons appear only once the validation thread has finished. The
            // choices are OK, a repeated name with the touch-to-change hint, or no connection
            // (only when a name exists). Nothing is drawn while the thread runs or before one
            // exists.
            if (getTh() != null)
                if (!getTh().isAlive() && ms.getUsuario().getEstaComNomeValidadoOK())
                    batch.draw(ms.getTexturas().getImgOk(), 11, 708 -posicionamento_caso_exista_ads);
                else {
                    if (!getTh().isAlive() && ms.getUsuario().getEstaComNomeRepetido()) {
                        batch.draw(ms.getTexturas().getImgAtencaoWithName(), 11, 708 - posicionamento_caso_exista_ads);
                        batch.draw(ms.getTexturas().getImgTouchToChange(), 247, 760 - posicionamento_caso_exista_ads);
                    } else {
                        if (!getTh().isAlive() && ms.getUsuario().getEstaSemConexao() && ms.getTemNome()) {
                            batch.draw(ms.getTexturas().getImgErroWithName(), 11, 708 - posicionamento_caso_exista_ads);
                            batch.draw(ms.getTexturas().getImgTouchToChange(), 247, 760 - posicionamento_caso_exista_ads);
                        }
                    }
                }

        }

        // The box image is drawn first so the field text lands on top; the field is drawn into the
        // caller's batch with parent alpha 1 instead of through stage.draw.
        batch.draw(ms.getTexturas().getTextFieldUserNameImg(),(int)rect.getX(),(int)rect.getY());

        textfield.draw(batch,1);
    }
    private void cancelarEdicao() {
        textfield.getOnscreenKeyboard().show(false);

        ms.atualizarInputProcessorParaToquesNaTela();

        stage.clear();

        // Falls back to the placeholder if the name flag is off or the stored name is null or
        // empty.
        if (!ms.getTemNome() || ms.getUsuario().getMeuNome() == null || ms.getUsuario().getMeuNome().isEmpty())
            textfield.setText("NICKNAME");
        else
            textfield.setText(ms.getUsuario().getMeuNome());
        stage.cancelTouchFocus(textfield);
    }
    public void setarTextoBox(String texto) {
        textfield.setText(texto);
    }

    /**
     * Shifts both the box and the field up by the 95 px ads offset; each call adds another 95.
     */
    public void updateRectangleAds() {
        rect.setY(rect.getY()+95);
        textfield.setY(textfield.getY()+95);
    }

    public Rectangle getRectangle() {
        return rect;
    }

    public boolean getRealizarFocoQuandoNaoHaNomeCadastrado() {
        return realizarFocoQuandoNaoHaNomeCadastrado_ApenasUmaVez;
    }

    public void setRealizarFocoQuandoNaoHaNomeCadastrado(boolean inputProcessorQuandoNaoHaNomeCadastrado) {
        this.realizarFocoQuandoNaoHaNomeCadastrado_ApenasUmaVez = inputProcessorQuandoNaoHaNomeCadastrado;
    }

    public Thread getTh() {
        return ms.th;
    }
}
