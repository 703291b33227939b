/*
 * Shows each Doa of the given list as one row_doa row: the Arabic line above its translation. The
 * text size, whether the translation shows and the text colour are read from the "setting"
 * preferences once, in the constructor, so a changed setting appears only in an adapter built
 * after the change. Fonts come from Setting.SetFont on every bind, and the row whose position
 * equals MainActivity.PlayingItemPos gets the color3 background while every other row is
 * transparent.
 */
package ir.quarizo.faraj.database;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ir.quarizo.faraj.MainActivity;
import ir.quarizo.faraj.R;
import ir.quarizo.faraj.utils.Setting;

/** The list of the prayer's lines: the Arabic line with its translation under it. */
public class Rc_doaAdapter extends RecyclerView.Adapter<Rc_doaAdapter.Holder> {
    private final Context context;
    private final List<Doa> items;
    private final Setting setting = new Setting();
    private final int fontSize;
    private final boolean tarjome;
    private final int textColor;

    public Rc_doaAdapter(Context context, List<Doa> items) {
        this.context = context;
        this.items = items;
        // Used as sp in onBindViewHolder, so the default 12 means 12 sp on any screen density.
        fontSize = setting.ReadPreference(context, "font_size", 12);
        // Any non-zero value shows the translation; with no stored value the default 1 shows it.
        tarjome = setting.ReadPreference(context, "tarjome", 1) != 0;
        // Only night 0 gives black text; every other stored value gives white.
        textColor = setting.ReadPreference(context, "night", 0) == 0 ? Color.BLACK : Color.WHITE;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // gives the row its layout parameters.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_doa, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Doa doa = items.get(position);
        holder.text.setText(doa.text);
        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        holder.text.setTextColor(textColor);
        // Kind 2 reads font_type on each bind, so the Arabic font follows the setting even in a
        // reused row.
        setting.SetFont(context, holder.text, 2);
        holder.tarjome.setText(doa.tarjome);
        holder.tarjome.setTextColor(textColor);
        // GONE, not INVISIBLE, so the row also gives up the translation's space and shrinks.
        holder.tarjome.setVisibility(tarjome ? View.VISIBLE : View.GONE);
        setting.SetFont(context, holder.tarjome, 3);
        // marks the line being recited
        holder.itemView.setBackgroundColor(position == MainActivity.PlayingItemPos
                ? context.getResources().getColor(R.color.color3) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps both TextViews so findViewById runs once per inflated row, not on every bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView tarjome;

        Holder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.doa_text);
            tarjome = (TextView) itemView.findViewById(R.id.doa_tarjome);
        }
    }
}
