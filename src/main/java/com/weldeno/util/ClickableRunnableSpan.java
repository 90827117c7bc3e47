/*
 * Clickable span that runs its stored Runnable when the text is tapped; the empty updateDrawState
 * keeps the default link color and underline off the text.
 */
package com.weldeno.util;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class ClickableRunnableSpan extends ClickableSpan {
    final Runnable action;

    ClickableRunnableSpan(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(@NonNull View view) {
        action.run();
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
    }
}
