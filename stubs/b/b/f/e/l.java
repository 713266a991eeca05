package b.b.f.e;

import android.view.View;

/** Stand-in for the support library's preference view holder. */
public class l {
    public final View itemView;

    public l(View itemView) {
        this.itemView = itemView;
    }

    /** The view with the id inside the item. */
    public View v(int id) {
        return itemView.findViewById(id);
    }
}
