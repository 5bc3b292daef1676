/*
 * Replaces the stored sound effect table with the bundled se_effect.csv asset and reads the table
 * back as SeEffectItem objects. importSeEffects deletes the existing rows, parses the file into
 * items, then hands them to saveSeEffects, which inserts them in one transaction. The boolean
 * result is false if reading or saving throws.
 */
package com.bralerex.music.database.mylist;

import android.content.Context;
import android.content.res.AssetManager;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.bralerex.music.model.SeEffectItem;
import com.bralerex.music.database.SeEffect;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class SeEffectRepository {

    public static ArrayList<SeEffectItem> getSeEffects() {
        List<SeEffect> items = new Select().from(SeEffect.class).execute();
        ArrayList<SeEffectItem> result = new ArrayList<SeEffectItem>(items.size());
        for (SeEffect m : items) {
            result.add(new SeEffectItem(m));
        }
        return result;
    }

    public static boolean importSeEffects(Context context) {
        // delete the old se_effect db
        List<SeEffect> oldItems = new Select().from(SeEffect.class).execute();
        for (SeEffect se: oldItems) {
            se.delete();
        }

        // read the SeEffectList to list
        boolean result;
        try {
            ArrayList<SeEffectItem> seEffectItemList = new ArrayList<SeEffectItem>();
            AssetManager assetManager = context.getAssets();
            InputStream csvStream = assetManager.open("se_effect.csv");
            InputStreamReader csvStreamReader = new InputStreamReader(csvStream);
            BufferedReader csvReader = new BufferedReader(csvStreamReader);
            String line;

            try {
                while ((line = csvReader.readLine()) != null) {
                    SeEffectItem seEffectItem = new SeEffectItem();
                    // Each line needs three comma-separated fields: Japanese name, English name,
                    // sound. split drops trailing empty fields, so a line such as "a,b," gives
                    // only two, and the resulting index exception is caught below and makes the
                    // import return false.
                    String[] splitString = line.split(",");
                    seEffectItem.nameJp = splitString[0];
                    seEffectItem.nameEn = splitString[1];
                    seEffectItem.sound = splitString[2];
                    seEffectItemList.add(seEffectItem);
                }
            } finally {
                // Closing the outer reader also closes the reader and asset stream it wraps.
                csvReader.close();
            }

            // add all the read SE effects to db
            result = saveSeEffects(seEffectItemList);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    private static boolean saveSeEffects(ArrayList<SeEffectItem> seEffects) {
        // Returning true inside try still runs the finally block; if any save throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every insert from this
        // call.
        ActiveAndroid.beginTransaction();
        try{
            for (SeEffectItem seEffect: seEffects) {
                SeEffect newSeEffect = new SeEffect();
                newSeEffect.name_jp = seEffect.nameJp;
                newSeEffect.name_en = seEffect.nameEn;
                newSeEffect.sound = seEffect.sound;
                newSeEffect.save();
            }
            ActiveAndroid.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            ActiveAndroid.endTransaction();
        }

    }

}
