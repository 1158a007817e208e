/*
 * Shows one step of a guided tour as an overlay that fills the activity's content view. The
 * overlay darkens everything except a round hole over a target view, and stacks a title, content
 * text and a dismiss button. Builder writes straight into a single TourView, so setters can come
 * in any order. setTarget must be called before show, because both show and onDraw read the
 * target's position and size. show decides which half of the screen the texts go to, wires the
 * dismiss button and adds the overlay. The dismiss button removes the overlay and then runs the
 * caller's callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tour step: a full-screen mask in its colour with a round clear spot over the target, the
 * title, the content text and a dismiss button.
 */
public class TourView extends LinearLayout {

    private final TextView title;
    private final TextView content;
    private final Button dismiss;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private View target;

    private TourView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // LinearLayout skips onDraw when it has no background, so without this call the mask and
        // hole would never be painted.
        setWillNotDraw(false);
        // Takes every touch, so the screen under the mask waits for the dismiss.
        setClickable(true);
        // Converts 32 dp to pixels; at density 2.0 the padding is 64 px on every side.
        int pad = (int) (32 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(24);
        content = new TextView(context);
        content.setTextSize(16);
        dismiss = new Button(context);
        addView(title);
        addView(content);
        addView(dismiss);
    }

    /** Adds this step over the activity; a tap on dismiss removes it and runs onDismiss. */
    void show(Activity activity, final Runnable onDismiss) {
        final ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The texts go to the half of the screen away from the target.
        boolean targetOnTop = at[1] + target.getHeight() / 2 < root.getHeight() / 2;
        setGravity(targetOnTop ? Gravity.BOTTOM : Gravity.TOP);
        dismiss.setOnClickListener(v -> {
            // Removes this overlay from the same root it was added to before running the callback,
            // so a step the callback adds ends up as the only overlay.
            root.removeView(this);
            onDismiss.run();
        });
        // MATCH_PARENT on both axes lets the mask cover the whole content area and, since the view
        // is clickable, take every touch in it.
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] at = new int[2];
        int[] self = new int[2];
        target.getLocationInWindow(at);
        getLocationInWindow(self);
        // Subtracting this view's own window position turns the target's window coordinates into
        // this view's coordinates. Example: target at (100, 400) of size 200x100 and overlay at
        // (0, 80) gives cx = 100 + 100 = 200 and cy = 320 + 50 = 370.
        float cx = at[0] - self[0] + target.getWidth() / 2f;
        float cy = at[1] - self[1] + target.getHeight() / 2f;
        // The radius is three quarters of the longer side, so a 200x100 target gets a radius of
        // 150, large enough to surround it.
        float radius = Math.max(target.getWidth(), target.getHeight()) * 0.75f;
        // The same Path is reused on every draw, so the previous frame's rectangle and circle must
        // be cleared first.
        path.reset();
        // With even-odd filling, points inside both the full rectangle and the circle are covered
        // twice and left unpainted, which cuts the clear spot out of the mask.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    /** Builds a step; every setter returns the builder. */
    public static class Builder {

        private final TourView view;

        public Builder(Activity activity) {
            // The view is created at once, so every setter works on the instance that build
            // returns.
            view = new TourView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setDismissText(String text) {
            view.dismiss.setText(text);
            return this;
        }

        public Builder setTitleText(String text) {
            view.title.setText(text);
            return this;
        }

        public Builder setContentText(String text) {
            view.content.setText(text);
            return this;
        }

        /** The round spot, the only shape there is. */
        public Builder withDefaultShape() {
            return this;
        }

        public Builder setContentTextColor(int color) {
            view.content.setTextColor(color);
            return this;
        }

        public Builder setMaskColor(int color) {
            // The mask paint's colour, including its alpha, decides how much of the screen shows
            // through outside the spot.
            view.paint.setColor(color);
            return this;
        }

        public TourView build() {
            // Returns the same instance every time; calling build twice does not make a second
            // step.
            return view;
        }
    }
}
