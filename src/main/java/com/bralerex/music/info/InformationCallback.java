/*
 * Receives the information list API result for an InformationListFragment and writes directly into
 * that fragment's progress bar, error text, list view and adapter fields. On error it replaces the
 * spinner with a message. On success it saves each entry to the database, flags entries newer than
 * the stored date, saves the new date and shows the list.
 */
package com.bralerex.music.info;

import android.support.annotation.StringRes;
import android.view.View;

import com.bralerex.music.database.mylist.InformationRepository;
import com.bralerex.music.model.InformationItem;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.model.InformationModel;

import java.util.ArrayList;
import java.util.Date;

/**
 * Callback for loading the information list
 */
final class InformationCallback implements ApiCallback {
    /**
     * This callback is created in onActivityCreated, which runs after onCreateView has bound the
     * views it touches.
     */
    final InformationListFragment owner;

    InformationCallback(InformationListFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onError(@StringRes int resId) {
        //プログレスバー非表示
        owner.progressBar.setVisibility(View.GONE);
        //エラーメッセージ表示
        owner.errorMessage.setVisibility(View.VISIBLE);
        owner.errorMessage.setText(resId);
    }

    @Override
    public final void onSuccess(Object object) {
        InformationModel model = (InformationModel) object;
        //プログレスバー非表示
        owner.progressBar.setVisibility(View.GONE);
        // A null model only hides the spinner: the list stays hidden and no error text is shown.
        if (model == null) {
            return;
        }
        ArrayList<InformationModel.Info> list = model.getInfo();

        //お知らせ更新日時の取得
        Date date = owner.getNewestInfoDate();

        //表示更新
        ArrayList<InformationItem> items = new ArrayList<>();
        for (InformationModel.Info info : list) {
            //DBにinsert
            InformationRepository.saveInformation(info);
            InformationItem item = new InformationItem(info);
            item.isNew = InformationListFragment.isNewerThan(item, date);
            items.add(item);
        }

        //最新のお知らせ更新日を保存
        owner.saveNewestInfoDate(items);

        owner.adapter = new InformationAdapter(owner, owner.getActivity(), items);
        //ListViewにセットする。
        owner.listView.setAdapter(owner.adapter);
        //リスト表示
        owner.listView.setVisibility(View.VISIBLE);
    }
}
