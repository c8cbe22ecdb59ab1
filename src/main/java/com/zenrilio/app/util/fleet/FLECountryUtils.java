/*
 * Prepares country lists for spinners and finds which row to preselect. Callers sort with
 * getSortedCountryList, build the spinner labels from that same sorted list with one of the
 * string-list methods, and look up a position in that same list. That keeps label index and
 * country index aligned; a position taken from a differently ordered list would select the wrong
 * row.
 */
package com.zenrilio.app.util.fleet;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zenrilio.app.model.configuration.Country;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers for the country spinners. Positions returned here are indexes into the list
 * passed in; 0 is returned when nothing matches.
 */
public class FLECountryUtils {

    /**
     * Returns a new list sorted by name in the device's language; the given list is not changed.
     */
    public static List<Country> getSortedCountryList(List<Country> countries) {
        List<Country> sorted = new ArrayList<>(countries);
        // Collator compares with the language's collation rules rather than raw char values, so
        // accented names sort among their plain letters. A null name is treated as the empty
        // string and so sorts first.
        Collator collator = Collator.getInstance();
        Collections.sort(sorted, (first, second) ->
                collator.compare(first.getName() == null ? "" : first.getName(), second.getName() == null ? "" : second.getName()));
        return sorted;
    }

    public static List<String> getCountryNameStringList(List<Country> countries) {
        List<String> names = new ArrayList<>();
        for (Country country : countries) {
            // One label per country, in the same order, so label i always belongs to
            // countries.get(i).
            names.add(country.getName());
        }
        return names;
    }

    /**
     * Example: "France(+33)".
     */
    public static List<String> getCountryNameAndCodeStringList(List<Country> countries) {
        List<String> names = new ArrayList<>();
        for (Country country : countries) {
            // Same order as the input, so the spinner row index is also the index into countries.
            names.add(country.getNameAndContryCodeFormatted());
        }
        return names;
    }

    /**
     * Matches by alpha2 code, or by name when the country has no code.
     */
    public static int getCountryPositionInList(List<Country> countries, Country country) {
        if (country == null) {
            return 0;
        }

        for (int i = 0; i < countries.size(); i++) {
            Country item = countries.get(i);
            // Once the wanted country has an alpha2 code, names are never compared, so a list item
            // without a code cannot match it. The comparison ignores case, so "fr" finds "FR".
            if (country.getAlpha2() != null) {
                if (country.getAlpha2().equalsIgnoreCase(item.getAlpha2())) {
                    return i;
                }
            } else if (country.getName() != null && country.getName().equals(item.getName())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The device's country comes from the SIM, then the network, then the locale.
     */
    public static int getCurrentCountryPositionInCountryList(Context context, List<Country> countries) {
        String iso = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            iso = telephonyManager.getSimCountryIso();
            if (TextUtils.isEmpty(iso)) {
                iso = telephonyManager.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }

        // SIM and network codes are reported in lower case, and equalsIgnoreCase absorbs that.
        // When no entry matches, row 0 is chosen, the same as any other miss.
        for (int i = 0; i < countries.size(); i++) {
            if (iso.equalsIgnoreCase(countries.get(i).getAlpha2())) {
                return i;
            }
        }
        return 0;
    }
}
