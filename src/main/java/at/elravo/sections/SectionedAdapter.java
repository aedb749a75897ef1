package at.elravo.sections;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter made of header views and sections (other adapters), shown in the order they were
 * added, e.g. header, section, header, section. Positions count headers as well as section rows;
 * getItem gives the section's own item (or the header view itself), and headers can't be clicked.
 * Changes of a section's data are passed on to the list.
 */
public class SectionedAdapter extends BaseAdapter {

    /**
     * View type of every header; the sections' own types follow it.
     */
    private static final int TYPE_HEADER = 0;

    /**
     * Headers (View) and sections (Adapter) in display order.
     */
    private final List<Object> parts = new ArrayList<Object>();

    /**
     * Forwards each section's change to the list, so counts, types and positions are read again
     * across all parts.
     */
    private final DataSetObserver sectionObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public SectionedAdapter() {
    }

    /**
     * A header always takes exactly one position.
     */
    public void addHeader(View header) {
        parts.add(header);
        notifyDataSetChanged();
    }

    public void addSection(Adapter section) {
        // The same adapter may be added twice; its rows then appear twice.
        parts.add(section);
        section.registerDataSetObserver(sectionObserver);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A header counts 1 and a section its own count; e.g. header, 3 rows, header, 2 rows gives
        // 7.
        int count = 0;
        for (Object part : parts) {
            count += sizeOf(part);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Subtracts each part's size until the position falls inside one; with sizes 1, 3, 1, 2,
        // position 5 is row 0 of the second section.
        for (Object part : parts) {
            int size = sizeOf(part);
            if (position < size) {
                if (part instanceof View) {
                    return part;
                }
                return ((Adapter) part).getItem(position);
            }
            position -= size;
        }
        // A position past the end gives null rather than throwing.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Kept before the position is made local, so a header's id is its overall position.
        int global = position;
        for (Object part : parts) {
            int size = sizeOf(part);
            if (position < size) {
                if (part instanceof View) {
                    return global;
                }
                // A section's ids are its own, so ids from different sections may repeat.
                return ((Adapter) part).getItemId(position);
            }
            position -= size;
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // One type for all headers plus each section's count. A ListView reads this when the
        // adapter is set, so sections added later may yield types beyond the count the list knows.
        int count = 1;
        for (Object part : parts) {
            if (part instanceof Adapter) {
                count += ((Adapter) part).getViewTypeCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Each section's types are shifted past the header type and the types of the sections
        // before it, so views are only ever recycled within their own section.
        int typeOffset = TYPE_HEADER + 1;
        for (Object part : parts) {
            int size = sizeOf(part);
            if (position < size) {
                if (part instanceof View) {
                    return TYPE_HEADER;
                }
                int type = ((Adapter) part).getItemViewType(position);
                // Negative types such as IGNORE_ITEM_VIEW_TYPE pass through unshifted so the list
                // still won't recycle them. E.g. a first section's types 0 and 1 become 1 and 2,
                // and the next section's type 0 becomes 3.
                return type < 0 ? type : typeOffset + type;
            }
            position -= size;
            if (part instanceof Adapter) {
                // Headers add no offset, matching getViewTypeCount, which counts only sections.
                typeOffset += ((Adapter) part).getViewTypeCount();
            }
        }
        // Past the end: the list won't recycle this view.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Headers are disabled, so the list has to ask isEnabled for each position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (Object part : parts) {
            int size = sizeOf(part);
            if (position < size) {
                if (part instanceof View) {
                    return false;
                }
                // A plain Adapter has no isEnabled, so its rows count as enabled.
                if (part instanceof ListAdapter) {
                    return ((ListAdapter) part).isEnabled(position);
                }
                return true;
            }
            position -= size;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (Object part : parts) {
            int size = sizeOf(part);
            if (position < size) {
                if (part instanceof View) {
                    // A header is always its own view; a recycled view is not reused for it.
                    return (View) part;
                }
                // convertView came from the same shifted type, so it was made by this same
                // section.
                return ((Adapter) part).getView(position, convertView, parent);
            }
            position -= size;
        }
        return null;
    }

    private static int sizeOf(Object part) {
        // Anything that isn't a View is cast to Adapter; addHeader and addSection add only those
        // two kinds.
        return part instanceof View ? 1 : ((Adapter) part).getCount();
    }
}
