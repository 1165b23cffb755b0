/*
 * Compose screens are driven through their semantics tree instead of their views. The decor view
 * is laid out at a fixed size, and a depth-first search then finds the first ViewRootForTest. From
 * that root's merged semantics, a depth-first search returns the first node whose texts include
 * the given string exactly. tap runs that node's click action and then drains the main looper, so
 * its effects can be checked.
 */
package app.devicestate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import java.util.List;

/** A Compose screen read and tapped through its semantics, as accessibility sees it. */
public final class ComposeScreen {
    private ComposeScreen() {
    }

    /** The node that shows that text among its own (merged) texts, or null. */
    public static SemanticsNode node(Activity activity, String text) {
        // Measuring and laying out at a fixed 1080 by 1920 before reading makes the semantics tree
        // reflect a laid-out screen.
        activity.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.getWindow().getDecorView().layout(0, 0, 1080, 1920);
        // If no view in the window is a ViewRootForTest, root returns null and this call throws.
        return find(root(activity.getWindow().getDecorView()).getSemanticsOwner().getRootSemanticsNode(), text);
    }

    /** Taps the node that shows that text. */
    public static void tap(Activity activity, String text) {
        // The node has to exist and carry a click action. If it does not, this line throws instead
        // of tapping nothing.
        node(activity, text).getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        SignedInHome.idle();
    }

    private static ViewRootForTest root(View view) {
        if (view instanceof ViewRootForTest) return (ViewRootForTest) view;
        // Searches depth first: a view's children are searched in order before its later siblings,
        // and the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewRootForTest found = root(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static SemanticsNode find(SemanticsNode node, String text) {
        // Nodes without text give null here and are skipped. A node is checked before its
        // children, so a parent that shows the text is returned first.
        List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        for (int i = 0; texts != null && i < texts.size(); i++) {
            if (texts.get(i).getText().equals(text)) return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, text);
            if (found != null) return found;
        }
        return null;
    }
}
