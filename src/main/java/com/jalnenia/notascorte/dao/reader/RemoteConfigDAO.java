/*
 * Drives the remote configuration and database update flow through a single shared instance. A
 * refresh downloads the settings plist, then signals a forced app update, reports the database as
 * current, or builds an ascending queue of newer database versions. Each queued version is fetched
 * as SQL by one async task and executed by another. Each success stores the version number and
 * timestamp in shared preferences before the next version starts. Results reach the registered
 * listener through three callbacks: failure, running the latest database, or forced update.
 */
package com.jalnenia.notascorte.dao.reader;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnenia.notascorte.R;
import com.jalnenia.notascorte.dao.model.DatabaseVersion;
import com.jalnenia.notascorte.dao.model.RemoteSettings;
import com.jalnenia.notascorte.dao.reader.Async.AsyncExecuteSqlUpdate;
import com.jalnenia.notascorte.dao.reader.Async.AsyncSettingsFeedXML;
import com.jalnenia.notascorte.dao.reader.Async.AsyncSqlUpdateFeedXML;
import com.jalnenia.notascorte.utils.Reachability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RemoteConfigDAO implements
        AsyncSettingsFeedXML.AsyncSettingsFeedXMLListener,
        AsyncSqlUpdateFeedXML.AsyncSqlUpdateFeedXMLListener,
        AsyncExecuteSqlUpdate.AsyncExecuteSqlUpdateListener {

    private static RemoteConfigDAO sInstance = null;

    /**
     * Holds at most one listener, because addListener clears the list before adding.
     */
    private ArrayList<RemoteConfigDAOListener> listeners;
    private AsyncSettingsFeedXML mainSettingsFeedXMLReader;
    private AsyncSqlUpdateFeedXML asyncSqlUpdateFeedXML;
    private AsyncExecuteSqlUpdate asyncExecuteSqlUpdate;
    /**
     * The version whose SQL is currently being applied; it stays set after that version is removed
     * from the queue, so updateBBDDFinished can still record its number and timestamp.
     */
    private DatabaseVersion nextDatabaseVersion;
    private Context mContext = null;
    /**
     * Pending versions sorted by ascending version_db; the head is the next one to download, and
     * it leaves the queue once its SQL has been fetched or when it has no URL.
     */
    private ArrayList<DatabaseVersion> versionDb = null;
    private RemoteSettings currentRemotesettings = null;

    /**
     * The context and listener list are set only on the first call; contexts passed later are
     * ignored, so the first context is kept for preferences and resources.
     */
    public static RemoteConfigDAO getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new RemoteConfigDAO();
            sInstance.mContext = ctx;
            sInstance.listeners = new ArrayList<RemoteConfigDAOListener>();
        }
        return sInstance;
    }

    /**
     * Replaces any previous listener instead of adding to it, so only the most recent caller
     * receives callbacks.
     */
    public void addListener(RemoteConfigDAOListener listener) {
        if (listeners != null) {
            listeners.clear();
            listeners.add(listener);
        }
    }

    public void removeListener(RemoteConfigDAOListener listener) {
        if (listeners != null) {
            if (sInstance.listeners.contains(listener) == true) {
                sInstance.listeners.remove(listener);
            }
        }
    }

    /**
     * Entry point for an update check; when offline it reports failure at once without starting
     * any task.
     */
    public void refreshDatabaseWithNewResults() {
        if (Reachability.isOnline(mContext)) {
            loadMainSettings();
        } else {
            // Aviso de error
            responseFailureRemoteConfig();
        }
    }

    private void loadMainSettings() {
        mainSettingsFeedXMLReader = new AsyncSettingsFeedXML(this, mContext);
        // The settings URL comes from a string resource; the result arrives in onSuccessfulExecute
        // or onFailureExecute.
        mainSettingsFeedXMLReader.execute(mContext.getResources().getString(R.string.url_remote_config_file));
    }

    private void setCurrentDatabaseVersion(int version) {
        SharedPreferences pref = mContext.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("database_version_number", version);
        editor.commit();
    }

    private void setCriticalUpdatingNeeded(boolean critical) {
        SharedPreferences pref = mContext.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("critical_database_updating", critical);
        editor.commit();
    }

    private void setLastModifiedTimestamp(int timestamp) {
        // Skips the write when the stored value already matches; reading it first also seeds or
        // raises the stored value through getLastModifiedTimestamp.
        if (timestamp != getLastModifiedTimestamp()) {
            SharedPreferences pref = mContext.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("database_date_timestamp", timestamp);
            editor.commit();
        }
    }

    /**
     * Seeds the key with false when it has never been written, so the flag reads as not critical
     * until a queue walk sets it.
     */
    public boolean isCriticalUpdatingNeeded() {
        SharedPreferences pref = mContext.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        if (pref.contains("critical_database_updating") == false) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("critical_database_updating", false);
            editor.commit();
        }
        return pref.getBoolean("critical_database_updating", false);
    }

    public int getLastModifiedTimestamp() {
        int defaultValue = 1379410154;

        SharedPreferences pref = mContext.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        if (pref.contains("database_date_timestamp") == false) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("database_date_timestamp", defaultValue);
            editor.commit();
        }

        // Segunda comprobación
        int numDataBase = pref.getInt("database_date_timestamp", 1433752557);
        // A stored value lower than defaultValue is replaced by the larger second constant, and a
        // missing key was seeded with defaultValue above, so the method never returns less than
        // defaultValue.
        if (numDataBase < defaultValue) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("database_date_timestamp", 1433752557);
            editor.commit();
        }

        return pref.getInt("database_date_timestamp", 1433752557);
    }

    public int getCurrentDatabaseVersion() {
        int defaultValue = 27;

        SharedPreferences pref = mContext.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        if (pref.contains("database_version_number") == false) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("database_version_number", defaultValue);
            editor.commit();
        }

        // Segunda comprobación
        int numDataBase = pref.getInt("database_version_number", defaultValue);
        // A missing or lower stored version is raised to 27, so a stored 20 becomes 27 and callers
        // never see a version under 27.
        if (numDataBase < defaultValue) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("database_version_number", defaultValue);
            editor.commit();
        }

        return pref.getInt("database_version_number", defaultValue);
    }

    /*
     * RESPUESTAS A LISTENERS
     */

    private void responseFailureRemoteConfig() {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onFailureRemoteconfig();
            }
        }
    }

    private void responseForceUpdating() {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).forceUpdateNeeded();
            }
        }
    }

    private void responseUserLastDatabase() {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).userRunningLastDatabase();
            }
        }
    }

    /*
     * FIN RESPUESTAS A LISTENERS
     */

    public interface RemoteConfigDAOListener {
        // callbacks response
        void onFailureRemoteconfig();

        void userRunningLastDatabase();

        void forceUpdateNeeded();
    }

    /**
     * Works through the queue one version per call. A critical head stops the walk and asks for a
     * forced update, and a head without a URL is dropped before the method recurses. Otherwise the
     * head's SQL is downloaded asynchronously, and the chain resumes in updateBBDDFinished.
     */
    private void loadNextDatabaseVersion() {
        if (versionDb == null || versionDb.size() == 0) {
            // No quedan actualizaciones pendientes
            setCriticalUpdatingNeeded(false);
            // An empty queue means every pending version has been applied, so the critical flag is
            // cleared.
            responseUserLastDatabase();
        }
        else {
            if (Reachability.isOnline(mContext)) {
                // Continuamos la actualización
                nextDatabaseVersion = versionDb.get(0);
                // The critical version stays at the head of the queue and nothing after it is
                // applied in this run.
                if (nextDatabaseVersion.isVersion_update_status_critical()) {
                    // Paramos toda la actualización por este punto, no se puede continuar el proceso de consumo del browser
                    setCriticalUpdatingNeeded(true);
                    responseForceUpdating();
                }
                else if (nextDatabaseVersion.getVersion_db_url() == null || nextDatabaseVersion.getVersion_db_url().length() == 0) {
                    // Versión sin URL de actualización, se descarta y se pasa a la siguiente
                    versionDb.remove(0);
                    loadNextDatabaseVersion();
                }
                else {
                    asyncSqlUpdateFeedXML = new AsyncSqlUpdateFeedXML(this, mContext);
                    asyncSqlUpdateFeedXML.execute(versionDb.get(0).getVersion_db_url());
                }
            } else {
                // Offline with versions still pending: the critical flag is set if any remaining
                // version is critical, not only the head.
                boolean isCriticalError = false;
                int numVersions = versionDb.size();
                for (int i = 0; i < numVersions; i++) {
                    DatabaseVersion version = versionDb.get(i);
                    if (version.isVersion_update_status_critical()) {
                        isCriticalError = true;
                        break;
                    }
                }
                setCriticalUpdatingNeeded(isCriticalError);
                // No se puede realizar alguna de las actualizaciones o todas las que falten, se avisa
                responseFailureRemoteConfig();
            }
        }
    }

    public RemoteSettings getCurrentRemotesettings() {
        return currentRemotesettings;
    }

    public void setCurrentRemotesettings(RemoteSettings currentRemotesettings) {
        this.currentRemotesettings = currentRemotesettings;
    }

    /*
     * SETTINGS FEED
     */

    @Override
    public void onSuccessfulExecute(RemoteSettings remotesettings) {
        if (remotesettings == null) {
            // Error
            responseFailureRemoteConfig();
        }
        else {
            // The settings are kept even when the later checks report failure or a forced update.
            setCurrentRemotesettings(remotesettings);

            if (remotesettings.isForceUpdateApplication()) {
                // Forzar actualización de la aplicación
                responseForceUpdating();
            } else {
                // Discerniremos si existe una nueva versión de la base de datos y en caso de no existir mostraremos la pantalla principal
                if (remotesettings.getCurrent_version() == null) {
                    // Error
                    responseFailureRemoteConfig();
                } else if (getCurrentDatabaseVersion() >= remotesettings.getCurrent_version().getVersion_db()) {
                    // La versión de base de datos del usuario concuerda con la última, se continúa con el proceso de consumo del browser
                    setLastModifiedTimestamp(remotesettings.getCurrent_version().getVersion_timestamp());
                    // Reached when the stored version is at least the remote current version, for
                    // example stored 30 and remote 30, so no SQL is run.
                    responseUserLastDatabase();
                } else {
                    // Es necesario comprobar si existe una actualización más cercana a su versión de base de datos
                    ArrayList<DatabaseVersion> remoteSettingsVersions = remotesettings.getArray_versions_db();
                    // A null version list is reported as failure before the queue is touched, so
                    // any previous queue is left as it was.
                    if (remoteSettingsVersions == null) {
                        // La versión en un momento determinado tiene yn array de versiones nulo, esto no debería suceder nunca, aviso
                        responseFailureRemoteConfig();
                    } else {
                        // Borramos el array de versiones pendientes si existiera
                        if (versionDb != null) {
                            // Any queue left from an earlier run, such as one halted at a critical
                            // version, is discarded and rebuilt from the stored version.
                            versionDb.clear();
                            versionDb = null;
                        }
                        versionDb = new ArrayList<DatabaseVersion>();

                        int numVersions = remoteSettingsVersions.size();
                        for (int i = 0; i < numVersions; i++) {
                            DatabaseVersion version = remoteSettingsVersions.get(i);
                            // Only versions newer than the stored one are queued. For example,
                            // with stored 27, remote versions 29 and 28, and current 30 appended
                            // below, the queue becomes 28, 29, 30 after sorting.
                            if (version != null && version.getVersion_db() > getCurrentDatabaseVersion()) {
                                // Es válida para actualizar la base de datos propia, se añade al array
                                versionDb.add(version);
                            }
                        }

                        // Se añade la última versión disponible en la propia versión
                        versionDb.add(remotesettings.getCurrent_version());

                        // Ordenación del array
                        Collections.sort(versionDb, new CustomComparator());

                        // Starts the chain; each later step is triggered from the async callbacks
                        // rather than from a loop here.
                        loadNextDatabaseVersion();
                    }
                }
            }
        }
    }

    /**
     * Sends the same notification as responseFailureRemoteConfig, for when the settings download
     * or parse fails.
     */
    @Override
    public void onFailureExecute() {
        // Error
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onFailureRemoteconfig();
            }
        }
    }

    public class CustomComparator implements Comparator<DatabaseVersion> {
        @Override
        public int compare(DatabaseVersion o1, DatabaseVersion o2) {
            // Orders by version_db ascending, so comparing 29 with 28 returns 1 and 28 is applied
            // first.
            return Integer.signum(o1.getVersion_db() - o2.getVersion_db());
        }
    }

    /*
     * SQL UPDATE FEED
     */

    @Override
    public void onSuccessfulExecuteSQLUpdate(String sqlUpdate) {
        // Continuaremos realizando las demás actualizaciones, si las hubiere
        // Eliminamos de la lista el elemento, puesto que hemos descargado la actualización
        versionDb.remove(0);

        // The head was removed before execution, so a failed SQL run leaves the version out of the
        // queue. It is not stored either, so the next refresh queues it again.
        asyncExecuteSqlUpdate = new AsyncExecuteSqlUpdate(this, mContext);
        asyncExecuteSqlUpdate.execute(sqlUpdate);
    }

    @Override
    public void onFailureExecuteSQLUpdate() {
        // Called both when the SQL download fails and when running it fails. In the second case
        // the failed version has already left the queue, so only later versions are checked for
        // the critical flag.
        boolean isCriticalError = false;
        int numVersions = versionDb.size();
        for (int i = 0; i < numVersions; i++) {
            DatabaseVersion version = versionDb.get(i);
            if (version.isVersion_update_status_critical()) {
                isCriticalError = true;
                break;
            }
        }
        setCriticalUpdatingNeeded(isCriticalError);
        // No se puede realizar alguna de las actualizaciones o todas las que falten, se avisa
        responseFailureRemoteConfig();
    }

    @Override
    public void updateBBDDFinished(boolean updated) {
        if (!updated) {
            // La actualización ha fallado, la versión no se guarda para que se vuelva a intentar
            onFailureExecuteSQLUpdate();
        } else {
            // Actualización aplicada, se guarda la nueva versión
            if(nextDatabaseVersion != null) {
                // Saving the version only after the SQL succeeded is what advances the stored
                // version, so the filter in onSuccessfulExecute skips it on the next refresh.
                setCurrentDatabaseVersion(nextDatabaseVersion.getVersion_db());
                setLastModifiedTimestamp(nextDatabaseVersion.getVersion_timestamp());
            }
            loadNextDatabaseVersion();
        }
    }
}
