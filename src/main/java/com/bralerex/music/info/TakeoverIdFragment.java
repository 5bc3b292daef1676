/*
 * Presents the ID takeover form: an id field, a password field, an error line, a takeover button
 * and a loading layer. The two text watchers enable the button once both fields have text. The
 * click listener validates and calls requestTakeover, and TakeoverCallback hides the loading layer
 * and reports the outcome. The listeners read these package-private fields directly, so the fields
 * hold views only after onCreateView has run.
 */
package com.bralerex.music.info;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerex.music.fragment.AlertFragment;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.util.PreferenceStore;

import java.util.regex.Pattern;

import jp.pokemon.music.R;

public final class TakeoverIdFragment extends AlertFragment {
    /**
     * Whole-string match of one or more digits or upper-case ASCII letters; the click listener
     * upper-cases the id before testing it.
     */
    Pattern hankakuPattern = Pattern.compile("^[0-9A-Z]+$");
    TextView errorText;
    EditText idField;
    EditText passwordField;
    ImageButton takeoverButton;
    RelativeLayout loadingLayout;

    void hideKeyboard(EditText field) {
        ((InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(field.getWindowToken(), 0);
    }

    void requestTakeover(String userId, String password) {
        this.loadingLayout.setVisibility(View.VISIBLE);
        // The stored pref_user_id and pref_uuid are sent along with the entered password and the
        // entered id; TakeoverCallback receives the entered pair so it can store them on success.
        PokeApiClient.getInstance(this.getActivity()).updateUser(PreferenceStore.getString(this.getActivity(), "pref_user_id", ""), password, PreferenceStore.getString(this.getActivity(), "pref_uuid", ""), 0, userId, new TakeoverCallback(this, userId, password));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.others_id_takeover_fragment, null);
        this.errorText = (TextView)view.findViewById(R.id.txt_takeover_error);
        this.errorText.setVisibility(View.GONE);
        this.idField = (EditText)view.findViewById(R.id.edit_id);
        this.idField.setOnEditorActionListener(new IdFocusListener(this));
        this.idField.addTextChangedListener(new TakeoverTextWatcher(this));
        this.passwordField = (EditText)view.findViewById(R.id.edit_password);
        this.passwordField.setOnEditorActionListener(new PasswordHideKeyboardListener(this));
        this.passwordField.addTextChangedListener(new TakeoverTextWatcher(this));
        this.takeoverButton = (ImageButton)view.findViewById(R.id.btn_takeover);
        // Disabled until TakeoverTextWatcher sees text in both fields.
        this.takeoverButton.setClickable(false);
        this.takeoverButton.setOnClickListener(new TakeoverClickListener(this));
        this.loadingLayout = (RelativeLayout)view.findViewById(R.id.loading);
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Dismisses any keyboard left open by either field when the fragment leaves its activity.
        this.hideKeyboard(this.idField);
        this.hideKeyboard(this.passwordField);
    }
}
