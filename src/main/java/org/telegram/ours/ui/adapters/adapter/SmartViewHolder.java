/*
 * Provides a general RecyclerView holder that forwards whole-row clicks to an
 * AdapterView.OnItemClickListener. It also offers chained setters that find a child view by id and
 * set its text, size, colour, paint flags, image, background, click listener or movement method.
 * Every setter returns this, so a bind can be written as one chain. The text and image setters do
 * nothing when the id resolves to a view of another type, while setVisibility, background,
 * backgroundColor and setOnClickListener use the view directly. Images are loaded through
 * GlideLoader with a default drawable.
 */
package org.telegram.ours.ui.adapters.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.R;
import org.telegram.ours.manager.GlideLoader;
import org.telegram.ours.manager.LinkMovementMethodEx;

public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * This listener may be null, in which case row clicks are ignored.
     */
    private final AdapterView.OnItemClickListener mListener;
    /**
     * The adapter sets this fallback position through setPosition, and -1 means it was never set.
     */
    private int mPosition = -1;
    public int type;

    public SmartViewHolder(@NonNull View itemView, AdapterView.OnItemClickListener mOnItemClickListener) {
        super(itemView);
        mListener = mOnItemClickListener;
        // The whole row is the click target, and this holder is its listener.
        itemView.setOnClickListener(this);
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            int pos = getAdapterPosition();
            // getAdapterPosition is negative while the holder is unbound or an update is pending.
            // In that case the stored mPosition is used if it was set, and otherwise the click is
            // dropped. The AdapterView argument is always null, so listeners must not read it.
            if (pos >= 0)
                mListener.onItemClick(null, v, pos, getItemId());
            else if (mPosition > -1)
                mListener.onItemClick(null, v, mPosition, getItemId());

        }
    }

    public View findViewById(int viewId) {
        // Resource ids are never 0, so 0 is used here to mean the row's root view.
        if (viewId == 0)
            return itemView;
        return itemView.findViewById(viewId);
    }

    public SmartViewHolder text(int viewId, CharSequence value) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(value);
        }
        return this;
    }

    /**
     * setText(int) treats the value as a string resource id, so text(id, 5) looks up resource 5
     * rather than showing the digit 5.
     */
    public SmartViewHolder text(int viewId, int intValue) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(intValue);
        }
        return this;
    }

    /**
     * The size is in density-independent pixels, so passing 14 gives 14dp on any screen.
     */
    public SmartViewHolder textSize(int viewId, int valueDp) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, valueDp);
        }
        return this;
    }

    /**
     * Characters are counted after trimming whitespace at both ends, so "  ab " counts as 2. A
     * missing view or a non-TextView gives 0, because instanceof is false for null.
     */
    public int getTextLength(int viewId) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            String textStr = ((TextView) view).getText().toString().trim();
            return textStr.length();
        }
        return 0;
    }

    /**
     * textColor is a colour resource id resolved through ContextCompat, not an ARGB value.
     */
    public SmartViewHolder textColorId(int viewId, int textColor) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), textColor));
        }
        return this;
    }

    /**
     * The id must exist in the row, because this setter has no type or null check.
     */
    public SmartViewHolder setVisibility(int viewId, int visibility) {
        View view = findViewById(viewId);
        view.setVisibility(visibility);
        return this;
    }

    /**
     * Paint.setFlags replaces every paint flag, so callers must pass the full set they want kept.
     */
    public SmartViewHolder setFlag(int viewId, int flag) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).getPaint().setFlags(flag);
        }
        return this;
    }

    public SmartViewHolder image(int viewId, int res) {
        View view = findViewById(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(res);
        }
        return this;
    }

    public SmartViewHolder background(int viewId, int res) {
        View view = findViewById(viewId);
        view.setBackgroundResource(res);
        return this;
    }

    public SmartViewHolder backgroundColor(int viewId, int color) {
        View view = findViewById(viewId);
        // color is a colour resource id resolved through Resources, not an ARGB value.
        view.setBackgroundColor(view.getResources().getColor(color));
        return this;
    }

    public SmartViewHolder loadImage(int viewId, String imageUrl) {
        View view = findViewById(viewId);
        if (view instanceof ImageView) {
            // logo_middle is passed to GlideLoader as the default image for this URL load.
            GlideLoader.load((ImageView) view, imageUrl, R.drawable.logo_middle);
        }
        return this;
    }

    public SmartViewHolder loadImageForDefault(int viewId, String imageUrl, int defaultImg) {
        View view = findViewById(viewId);
        if (view instanceof ImageView) {
            GlideLoader.load((ImageView) view, imageUrl, defaultImg);
        }
        return this;
    }

    public SmartViewHolder loadFileForDefault(int viewId, String filePath, int defaultImg) {
        View view = findViewById(viewId);
        if (view instanceof ImageView) {
            // This loads from a local file path instead of a URL, with the caller's default image.
            GlideLoader.loadFile((ImageView) view, filePath, defaultImg);
        }
        return this;
    }

    public SmartViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findViewById(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * Clickable spans in the text respond to taps only once a movement method like this is set.
     */
    public SmartViewHolder setLinkMovement(int viewId, LinkMovementMethodEx method) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setMovementMethod(method);
        }
        return this;
    }
}
