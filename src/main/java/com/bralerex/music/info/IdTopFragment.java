/*
 * Shows the ID menu with three rows that open password registration, ID takeover and the
 * change-device tutorial, each through its own debounced listener. The fragment subscribes to the
 * event bus from onCreate until onDetach. A PasswordUpdatedEvent is posted after a password is
 * registered or an ID is taken over; it re-checks the stored password and toggles the
 * registered-password note.
 */
package com.bralerex.music.info;

import com.squareup.otto.Subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.PasswordUpdatedEvent;
import com.bralerex.music.fragment.AlertFragment;
import com.bralerex.music.util.PreferenceStore;

import jp.pokemon.music.R;

public final class IdTopFragment extends AlertFragment {
    private TextView registeredPassText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here comes before any post this fragment should hear, and onDetach undoes
        // it, so the subscription lasts only while the fragment is attached.
        BusProvider.getBus().register(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.others_id_top_fragment, null);
        ((LinearLayout)view.findViewById(R.id.ll_register)).setOnClickListener(new RegisterNavListener(this));
        ((LinearLayout)view.findViewById(R.id.ll_takeover)).setOnClickListener(new TakeoverNavListener(this));
        ((LinearLayout)view.findViewById(R.id.ll_id_tutorial)).setOnClickListener(new TutorialNavListener(this));
        this.registeredPassText = (TextView)view.findViewById(R.id.txt_registered_pass);
        this.updateRegisteredVisibility();
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        BusProvider.getBus().unregister(this);
    }

    private void updateRegisteredVisibility() {
        // Any stored value counts as registered, even one of zero length; only a missing key hides
        // the note.
        if(PreferenceStore.getString(this.getActivity(), "pref_password", null) != null) {
            this.registeredPassText.setVisibility(View.VISIBLE);
        } else {
            this.registeredPassText.setVisibility(View.GONE);
        }

    }

    @Subscribe
    public final void subscribePasswordRegister(PasswordUpdatedEvent event) {
        this.updateRegisteredVisibility();
    }
}
