/*
 * Lets the user set a password for the stored user ID. onCreateView reads the ID from preferences
 * and shows it, hides the error text, and attaches watchers and editor-action listeners to both
 * password fields and a click listener to the register button; the static helpers give those
 * separate listener classes access to this fragment's keyboard, loading view and message display.
 * Registration shows the loading view and sends the ID and password through PokeApiClient, with a
 * RegisterCallback holding this fragment and the password.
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

/**
 * アカウント登録画面Fragment
 */
public final class RegisterIdFragment extends AlertFragment {

    /** 登録済みのユーザID */
    String userId;

    /** ヘッダー登録済みのユーザID表示部分 */
    private TextView idNowText;

    /** 登録エラー文言 */
    TextView registerErrorText;

    /** パスワード入力用エディットテキスト */
    EditText passwordEdit;

    /** パスワード確認用エディットテキスト */
    EditText passwordConfirmEdit;

    /** アカウント登録ボタン */
    ImageButton registerButton;

    /** ローディングレイアウト */
    RelativeLayout loadingLayout;

    /** パスワードチェックの正規表現 */
    Pattern passwordPattern = Pattern.compile("^((?!.*[^0-9a-zA-Z])(?=.*[0-9])(?=.*[a-zA-Z])(?!.*([0-9a-zA-Z])\\\\2).{6,16})$");

    // ///////////////////////////////////////////
    // プライベートメソッド
    // ///////////////////////////////////////////
    private void hideKeyboard(EditText editText) {
        // ソフトウェアキーボード非表示.
        ((InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                editText.getWindowToken(), 0);
    }

    // ///////////////////////////////////////////
    // パッケージ内メソッド
    // ///////////////////////////////////////////
    /**
     * 指定したEditTextのソフトウェアキーボードを非表示にする
     */
    static void hideKeyboardOf(RegisterIdFragment fragment, EditText editText) {
        // Static package-level wrapper so listener classes outside this fragment can reach the
        // private hideKeyboard.
        fragment.hideKeyboard(editText);
    }

    /**
     * ローディングを表示してパスワード登録を要求する
     */
    static void requestRegister(RegisterIdFragment fragment, String password) {
        // The loading view is shown before the request starts, so it covers the screen while the
        // call is in flight.
        fragment.loadingLayout.setVisibility(View.VISIBLE);
        // userId must already be loaded by onCreateView; the callback gets both the fragment and
        // the password it sent.
        PokeApiClient.getInstance(fragment.getActivity()).registerPassword(fragment.userId, password,
                new RegisterCallback(fragment, password));
    }

    /**
     * パスワード登録失敗を表示する
     */
    static void showRegisterFailure(RegisterIdFragment fragment) {
        // Reports the failure through showMessage with the failed-registration string.
        fragment.showMessage(R.string.failure_registered_password);
    }

    // ///////////////////////////////////////////
    // Activityライフサイクルメソッド
    // ///////////////////////////////////////////
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.others_id_register_fragment,
                null);

        // ユーザIDをプリファレンスから読み込み
        userId = PreferenceStore.getString(getActivity(), "pref_user_id", "");

        // 登録済みのユーザID文字列を表示
        idNowText = (TextView) rootView.findViewById(R.id.txt_id_now_setting);
        // The ID was read from the pref_user_id preference just above, before any listener can use
        // it.
        idNowText.setText(userId);

        // エラー文言表示部分は非表示にしておく
        registerErrorText = (TextView) rootView.findViewById(R.id.txt_register_error);
        registerErrorText.setVisibility(View.GONE);

        // パスワードEdit関連
        // テキスト変更時のイベントハンドラセット
        passwordEdit = (EditText) rootView.findViewById(R.id.edit_password);
        // The hint is formatted with 6 and 16, the same length bounds written into the password
        // pattern.
        passwordEdit.setHint(String.format(getString(R.string.hint_pass_edit),
                6, 16));

        passwordEdit.setOnEditorActionListener(
                new PasswordFocusListener(this));
        // Each field gets its own RegisterPasswordWatcher, so a change in either one reaches this
        // fragment.
        passwordEdit.addTextChangedListener(
                new RegisterPasswordWatcher(this));

        // 確認用パスワードEdit
        passwordConfirmEdit = (EditText) rootView.findViewById(R.id.edit_password_confirm);
        // The confirmation field gets a different editor-action listener from the first field.
        passwordConfirmEdit.setOnEditorActionListener(
                new ConfirmHideKeyboardListener(this));
        passwordConfirmEdit.addTextChangedListener(
                new RegisterPasswordWatcher(this));

        // 登録ボタン
        registerButton = (ImageButton) rootView
                .findViewById(R.id.btn_register);
        // The button starts out not clickable.
        registerButton.setClickable(false);
        registerButton.setOnClickListener(
                new RegisterButtonClickListener(this));

        // ローディングView
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both fields' keyboards are hidden when the fragment leaves its activity, so an open
        // keyboard does not stay over the next screen.
        hideKeyboard(passwordEdit);
        hideKeyboard(passwordConfirmEdit);
    }
}
