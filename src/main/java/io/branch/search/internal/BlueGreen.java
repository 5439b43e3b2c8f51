package io.branch.search.internal;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages Blue-Green data stores behaviours.
 */
public enum BlueGreen {

    // It just so happens that enum values() are also already
    // ordered by default by their ordinal.
    BLUE, GREEN;

    public static Pattern getRawPattern() {
        return rawPattern;
    }

    /**
     * Enum constants exist before this static field, so the pattern reads
     * ^BNCRAW_(BLUE|GREEN)_(.*)$.
     */
    public static final Pattern rawPattern =
            Pattern.compile("^" + "BNCRAW_(" + BLUE + "|" + GREEN + ")_(.*)$");

    public static Pattern getDatabasePattern() {
        return databasePattern;
    }

    /**
     * This is a prefix match only, so sidecar files such as BranchSdkRoomDatabase-wal also match.
     */
    public static final Pattern databasePattern =
            Pattern.compile("^(BranchSdkRoomDatabase|BranchSdkNetworkRoomDatabase).*$");

    public static Pattern getWorkPattern() {
        return workPattern;
    }

    public static final Pattern workPattern =
            Pattern.compile("^androidx.work.workdb.*$");

    /**
     * The reverse of {@link #parseRawNames(Collection)}.
     *
     * @param unprefixedName name without a variant
     * @return prefixed name with variant
     */
    public String toRawName(@NonNull String unprefixedName) {
        // Inverse of parseRawNames; for example, BLUE.toRawName("x") gives "BNCRAW_BLUE_x".
        return "BNCRAW_" + this.toString() + "_" + unprefixedName;
    }

    /**
     * When raw names only are requested, -wal, -shm and -journal files are skipped.
     *
     * @param cwe Whether we want raw names only.
     * @return array of matching files in the databases directory.
     */
    @NonNull
    public static File[] databaseFiles(@NonNull AppEnvironment env,
                                   final boolean cwe) {
        final File dbDir =
            env.getBranchDirectory(ClearTarget.DATABASES);
        final File[] dbFiles = dbDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The raw pattern's (.*) would also accept sidecars like BNCRAW_BLUE_x-wal, so
                // they are excluded by suffix.
                if (cwe) {
                    return getRawPattern().matcher(name).matches()
                        && !name.endsWith("-wal")
                        && !name.endsWith("-shm")
                        && !name.endsWith("-journal");
                }
                // Without cwe, raw, Room database and androidx.work database files are all listed,
                // sidecars included.
                return getRawPattern().matcher(name).matches()
                    || getDatabasePattern().matcher(name).matches()
                    || getWorkPattern().matcher(name).matches();
            }
        });
        // listFiles gives null when the path is not a directory or an I/O error occurs; an empty
        // array keeps callers' loops simple.
        return dbFiles != null ? dbFiles : new File[0];
    }

    /**
     * Loads the auth object with database file names and sizes if needed.
     *
     * @param auth  the resulting auth object
     * @param cwe   whether we want raw names only
     */
    public static void loadDatabaseDiagnostics(@NonNull JSONObject auth,
                                        final boolean cwe) {
        final BranchSearchInternal instance =
            BranchSearchInternal.getInstance3();
        // With no instance, auth is left untouched and gets no "databases" key.
        if (instance == null) {
            return;
        }
        final JSONArray dbsArray = new JSONArray();
        final File[] dbFiles =
            BlueGreen.databaseFiles(new AppEnvironment(instance.getContext()), cwe);
        for (File dbFile : dbFiles) {
            // Failures are caught per file, so one bad entry is logged and the rest are still
            // listed.
            try {
                final JSONObject dbObj = new JSONObject();
                dbObj.putOpt("name", dbFile.getName());
                dbObj.putOpt("full_name", dbFile.getAbsolutePath());
                dbObj.putOpt("bytes", dbFile.length());
                dbsArray.put(dbObj);
            } catch (JSONException | SecurityException e) {
                Logger2.logError("BRANCH_BlueGreen.loadDatabaseDiagnostics", e);
            }
        }
        try {
            // Added even when no file matched, as an empty array.
            auth.putOpt("databases", dbsArray);
        } catch (JSONException e) {
            Logger2.logError("BRANCH_BlueGreen.loadDatabaseDiagnostics", "exception " +
                "parsing \"databases\".", e);
        }
    }

    /**
     * Parses raw database file names into valid ones for the current variant.
     * E.g. BNCRAW_BLUE_my_key might correspond to the raw database named "my_key"
     * for the "BLUE" variant.
     *
     * @param rawNames raw names obtained with {@link #databaseFiles(AppEnvironment, boolean)}.
     * @see #toRawName(String)
     * @return list of valid parsed names and other related info
     */
    @NonNull
    public static List<ParsedDatabaseName> parseRawNames(
        @NonNull Collection<String> rawNames) {
        final List<ParsedDatabaseName> parsedNames = new ArrayList<>();
        for (String rawName : rawNames) {
            final Matcher matcher = BlueGreen.getRawPattern().matcher(rawName);
            // Names not matching the raw pattern are skipped. valueOf cannot throw, since group 1
            // is only BLUE or GREEN.
            if (matcher.find()) {
                final BlueGreen variant = BlueGreen.valueOf(matcher.group(1));
                final String databaseName = matcher.group(2);
                parsedNames.add(new ParsedDatabaseName(rawName, variant, databaseName));
            }
        }
        return parsedNames;
    }

    /**
     * Keeps the original raw file name alongside its variant and its unprefixed database name.
     */
    public static class ParsedDatabaseName {
        public final BlueGreen variant;
        public final String rawName;
        public final String databaseName;

        public ParsedDatabaseName(@NonNull String rawName,
                                  @NonNull BlueGreen variant,
                                  @NonNull String databaseName) {
            this.rawName = rawName;
            this.variant = variant;
            this.databaseName = databaseName;
        }
    }
}
