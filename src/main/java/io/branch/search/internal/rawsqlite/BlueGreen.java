/*
 * Names, finds and reports the SDK's bundle databases, which come in two variants. A bundle
 * database is named BNCRAW_<variant>_<suffix>: formatName builds such a name, and bundlePattern
 * parses it back, with group 1 as the variant and group 2 as the suffix. listDatabaseFiles scans
 * the Branch databases directory. putDatabaseDiagnostics turns that listing into a JSON array of
 * names, paths and sizes, and parseFiles splits matching names into DatabaseFile records.
 */
package io.branch.search.internal.rawsqlite;

import io.branch.search.internal.BranchSearch;
import io.branch.search.internal.analytics.AnalyticsLogger;
import io.branch.search.internal.util.BranchAppContext;
import io.branch.search.internal.util.StorageTarget;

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

public enum BlueGreen {

    BLUE,
    GREEN;
    /**
     * The pattern is built from the constant names, so it accepts only BLUE or GREEN; group 2
     * takes the rest, which may be empty. For example, "BNCRAW_GREEN_apps.db" gives GREEN and
     * "apps.db".
     */
    public static final Pattern bundlePattern =
        Pattern.compile("^" + "BNCRAW_(" + BLUE + "|" + GREEN + ")_(.*)$");
    /**
     * Matches any name that starts with either Room database name, so companion files of those
     * databases match too.
     */
    public static final Pattern sdkDatabasePattern =
        Pattern.compile("^(BranchSdkRoomDatabase|BranchSdkNetworkRoomDatabase).*$");
    public static final Pattern workDatabasePattern =
        Pattern.compile("^androidx.work.workdb.*$");
    /**
     * Builds a new array on each call, ordered BLUE then GREEN.
     */
    public static BlueGreen[] allVariants() {
        return new BlueGreen[]{
            BLUE,
            GREEN
        };
    }

    /**
     * For example, GREEN.formatName("apps") gives "BNCRAW_GREEN_apps", which bundlePattern parses
     * back to GREEN and "apps".
     */
    public String formatName(String name) {
        return "BNCRAW_" + this.toString() + "_" + name;
    }

    /**
     * With bundleOnly set, only bundle databases without SQLite side files are kept; otherwise
     * bundle, SDK and work databases are all listed, with their side files.
     */
    public static File[] listDatabaseFiles(BranchAppContext context, final boolean bundleOnly) {
        final File dbRoot = context.getBranchDirectory(StorageTarget.DATABASES);
        File[] databases = dbRoot.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                if (bundleOnly) {
                    // The trailing (.*) also accepts "BNCRAW_BLUE_x-wal", so the suffix checks are
                    // what drop the WAL, shared-memory and journal files.
                    return getBundlePattern().matcher(s).matches()
                        && !s.endsWith("-wal") && !s.endsWith("-shm") && !s.endsWith("-journal");
                } else {
                    return getBundlePattern().matcher(s).matches()
                        || getSdkPattern().matcher(s).matches()
                        || getWorkPattern().matcher(s).matches();
                }
            }
        });
        // File.listFiles returns null when the directory is missing or cannot be read; an empty
        // array lets callers loop without a check.
        if (databases == null) {
            databases = new File[0];
        }
        return databases;
    }


    public static void putDatabaseDiagnostics(JSONObject result, boolean bundleOnly) {
        // With no SDK instance, nothing is written and result gets no "databases" key.
        if (BranchSearch.getInstance() != null) {
            BranchAppContext context =
                new BranchAppContext(BranchSearch.getInstance().getContext());
            JSONArray array = new JSONArray();
            for (File file : listDatabaseFiles(context, bundleOnly)) {
                // If one file fails, the error is logged and that file is skipped; the others are
                // still listed.
                try {
                    JSONObject fileDiagnostics = new JSONObject();
                    fileDiagnostics.putOpt("name", file.getName());
                    fileDiagnostics.putOpt("full_name", file.getAbsolutePath());
                    fileDiagnostics.putOpt("bytes", file.length());
                    array.put(fileDiagnostics);
                } catch (JSONException | SecurityException e) {
                    AnalyticsLogger.logError("BRANCH_BlueGreen.loadDatabaseDiagnostics", e);
                }
            }
            try {
                result.putOpt("databases", array);
            } catch (JSONException e) {
                AnalyticsLogger.logErrorDetail("BRANCH_BlueGreen.loadDatabaseDiagnostics",
                    "exception parsing \"databases\".",
                    e);
            }
        }
    }

    // Picks out the bundle database names and splits each into its variant and suffix.
    public static List<DatabaseFile> parseFiles(Collection<String> files) {
        List<DatabaseFile> result = new ArrayList<>();
        for (String file : files) {
            final Matcher matcher = getBundlePattern().matcher(file);
            // The pattern is anchored with ^ and $, so find() here matches only whole names; names
            // that don't match are skipped.
            if (matcher.find()) {
                // valueOf cannot fail here, because group 1 only ever holds BLUE or GREEN.
                BlueGreen variant = BlueGreen.valueOf(matcher.group(1));
                String suffix = matcher.group(2);
                result.add(new DatabaseFile(file, variant, suffix));
            }
        }
        return result;
    }

    public static Pattern getBundlePattern() {
        return bundlePattern;
    }

    public static Pattern getSdkPattern() {
        return sdkDatabasePattern;
    }

    public static Pattern getWorkPattern() {
        return workDatabasePattern;
    }

    public static class DatabaseFile {
        public final String fileName;
        public final BlueGreen variant;
        public final String suffix;

        public DatabaseFile(String fileName, BlueGreen variant, String suffix) {
            this.fileName = fileName;
            this.variant = variant;
            this.suffix = suffix;
        }

    }

}
