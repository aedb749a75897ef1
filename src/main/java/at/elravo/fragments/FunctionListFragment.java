/*
 * Lists an official's function names: newInstance copies them into the arguments, onCreate reads
 * them back, and onCreateView gives them to a FunctionAdapter.
 */
package at.elravo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import at.elravo.adapter.FunctionAdapter;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.model.Official;

import java.util.ArrayList;

public final class FunctionListFragment extends BaseEventFragment {

    private static final String ARG_FUNCTIONS = "at.elravo.events.karate.fragments.FUncionsListFragment.EXTRA_FUNCTIONS";
    private ListView listView;
    private ArrayList<String> functions;

    public static FunctionListFragment newInstance(Official official) {
        FunctionListFragment f = new FunctionListFragment();
        Bundle arg = new Bundle();
        // Copied into an ArrayList because putStringArrayList takes only that type.
        arg.putStringArrayList(ARG_FUNCTIONS, new ArrayList<String>(official.getFunctions()));
        f.setArguments(arg);
        return f;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        functions = arg.getStringArrayList(ARG_FUNCTIONS);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(Layouts.fragment_function_list, null);
        listView = (ListView) v.findViewById(Ids.list);
        // functions is already set here because onCreate runs before onCreateView.
        listView.setAdapter(new FunctionAdapter(getEventApp(), functions));
        return v;
    }
}
