/*
 * Renders the answer HTML in a WebView created in code, with no layout file, and returns it as the
 * fragment's view.
 */
package ir.alsalin.porseman.fragment_question;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/** Shows the answer that its arguments carry under "getquestion_answer". */
public class AnswareFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView answare = new WebView(getActivity());
        // Wraps the answer in an RTL body. A missing key puts the text "null" in the page.
        answare.loadData("<body dir=\"rtl\">" + getArguments().getString("getquestion_answer") + "</body>",
                "text/html; charset=utf-8", "utf-8");
        return answare;
    }
}
