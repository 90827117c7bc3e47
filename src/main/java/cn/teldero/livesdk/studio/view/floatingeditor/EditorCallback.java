package cn.teldero.livesdk.studio.view.floatingeditor;

/**
 * Receives the text the user submits in the floating editor.
 */
public interface EditorCallback {
    void onSubmit(String content);
}
