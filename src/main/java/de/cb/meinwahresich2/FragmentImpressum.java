/*
 * Shows the imprint screen: the text comes from the impressum_txt string resource, and tapping the
 * logo opens a fixed web address through an ACTION_VIEW intent.
 */
package de.cb.meinwahresich2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class FragmentImpressum extends Fragment {

    private TextView text;
    private ImageView logo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_impressum, container, false);

        text = view.findViewById(R.id.impressum_txt);
        logo = view.findViewById(R.id.impreesum_logo);

        text.setText(getString(R.string.impressum_txt));
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An implicit intent, so the system chooses an app able to view web addresses.
                Intent iweb = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appdeveloper.example"));
                startActivity(iweb);
            }
        });

        return view;

    }
}
