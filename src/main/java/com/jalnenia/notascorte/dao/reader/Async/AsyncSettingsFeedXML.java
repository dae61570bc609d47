package com.jalnenia.notascorte.dao.reader.Async;

import android.content.Context;
import android.os.AsyncTask;

import com.jalnenia.notascorte.dao.model.DatabaseVersion;
import com.jalnenia.notascorte.dao.model.RemoteSettings;
import com.jalnenia.notascorte.dao.reader.CacheDAO;
import com.jalnenia.notascorte.utils.Reachability;
import com.jalnenia.notascorte.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

import xmlwise.Plist;
import xmlwise.XmlParseException;

public class AsyncSettingsFeedXML extends AsyncTask<String, Void, RemoteSettings> {
	
	final String nameFile = "remote_settings_prev";
	
	public interface AsyncSettingsFeedXMLListener {
		void onSuccessfulExecute(RemoteSettings remotesettings);
		void onFailureExecute();
	}
	
	AsyncSettingsFeedXMLListener listener;
	Context appContext;
	boolean error;
	
	public AsyncSettingsFeedXML(AsyncSettingsFeedXMLListener listener, Context ctx) {
		this.listener = listener;
		this.error = false;
		this.appContext = ctx;
	}

	@Override
	protected RemoteSettings doInBackground(String... urls) {
    	this.error = false;
    	RemoteSettings remoteSettings;
        try {
	        	if (Reachability.isOnline(appContext) == false) {
	        		// Sin conexión
	        		remoteSettings = parseLocalFeedAtUrl(urls[0]);
	        	}
	        	else {
	        		// Con conexión
	        		remoteSettings = downloadFeedAtUrl(urls[0]);
	        	}
	        	if (remoteSettings == null) {
	        		this.error = true;
	        	}
        } catch (IOException e) {
        	this.error = true;
        	remoteSettings = null;
        } catch (Exception e1) {
        	this.error = true;
        	remoteSettings = null;
		}
        return remoteSettings;
	}

    @Override
    protected void onPostExecute(RemoteSettings sections) {
		if (listener != null) {
			if (!error) {
				listener.onSuccessfulExecute(sections);
			} else {
				listener.onFailureExecute();
			}
		}
    }
    
    /**
     * Given a string representation, this method will 
     * connect to the network, download the data, and then convert the data into an InputStream 
     * that is passed on for parsing.
     * 
     *  @param myurl A string representation of the URL to download and parse.
     *  
     *  @throws IOException If there is a problem downloading the feed.
     *  @throws Exception For any other problems.
     */
    private RemoteSettings downloadFeedAtUrl(String myurl) throws IOException, Exception {
    	
    	
        InputStream inputStream = null;
        
        // La conexión existe porque Reachability.isOnline() ya lo ha probado
		try {
			URL urlAux = new URL(myurl);
			URL encoder = new URI(urlAux.getProtocol(), urlAux.getUserInfo(), urlAux.getHost(), urlAux.getPort(), urlAux.getPath(), urlAux.getQuery(), urlAux.getRef()).toURL();

			HttpURLConnection conn = (HttpURLConnection) encoder.openConnection();
            conn.setReadTimeout(15000 /* milliseconds */);
            conn.setConnectTimeout(30000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            
            int response = conn.getResponseCode();

            if (response == HttpURLConnection.HTTP_OK) {

                inputStream = new BufferedInputStream(conn.getInputStream());

				// Primero eliminamos el archivo existente
				File previousFile = new File(appContext.getFilesDir(), nameFile);
				if (previousFile.exists()) {
					previousFile.delete();
				}

				// Lo almacenamos en un buffer
				int len;
				byte[] buffer = new byte[1024];
				ByteArrayOutputStream sb = new ByteArrayOutputStream();
				FileOutputStream outputStream = null;

				// Almacenamos el fichero en el sistema de archivos interno
				String strFileContents = null;
				try {
					outputStream = appContext.openFileOutput(nameFile, Context.MODE_PRIVATE);
					while ((len = inputStream.read(buffer)) != -1) {
						sb.write(buffer, 0, len);
						outputStream.write(buffer, 0, len);
					}
					outputStream.close();
					strFileContents = sb.toString("UTF-8");
				} catch (Exception e) {
					// Error al tratar de cachear el archivo
					e.printStackTrace();
				} finally {
					if (outputStream != null) {
						outputStream.close();
					}
				}
				if (strFileContents == null) {
					return null;
				} else {
					// Devolvermos el resultado
					RemoteSettings result = parsePlistSettings(strFileContents);
					if (result != null) {
						// Se ja obtenido un resultado válido, actualizamos el site del archivo en la caché para cortocircuitar futuros gets sin internet
						CacheDAO.cacheFile(nameFile, myurl, appContext);
					}
					return result;
				}
            }
            else {
            	// No ha funcionado la petición, intentamos obtenerlo de los archivos locales en la caché
            	return parseLocalFeedAtUrl(myurl);
            }
            
        // Makes sure that the InputStream is closed after the app is
        // finished using it.
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
			e.printStackTrace();
			// La petición ha fallado, intentamos obtenerlo de los archivos locales en la caché
			return parseLocalFeedAtUrl(myurl);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            } 
        }
    }
    
    /**
     * Given a string representation, this method will read from the file system if exist,
     * download the local data, and return the data as an RemoteSettings.
     * 
     *  @param myurl A string representation of the URL to download and parse.
     *  
     *  @throws IOException If there is a problem reading on the file system system.
     *  @throws Exception For any other problems.
     */
    private RemoteSettings parseLocalFeedAtUrl(String myurl) throws IOException, Exception {
    	
    	InputStream inputStream = null;

		try {
			String filename = StringUtils.cleanUrlFileName(myurl);
			if (filename == null) {
				return null;
			}

			File sectionCacheFile = new File(appContext.getFilesDir(), filename);

			if (!sectionCacheFile.exists()) {
				return null;
			}

			// Leemos el contenido del archivo en un string
			FileReader fr = new FileReader(sectionCacheFile);
			BufferedReader br = new BufferedReader(fr);
			StringBuilder sb = new StringBuilder();
			int len;
			char[] buffer = new char[1024];
			while ((len = br.read(buffer)) != -1) {
				sb.append(new String(buffer, 0, len));
			}
			br.close();

			String strFileContents = sb.toString();
			if (strFileContents == null) {
				return null;
			} else {
				// Se devuelve el resultado
				RemoteSettings result = parsePlistSettings(strFileContents);
				if (result != null) {
					// Se ha obtenido un resultado válido, actualizamos el site del archivo en la caché
					CacheDAO.cacheFile(nameFile, myurl, appContext);
				}
				return result;
			}
		} catch (Exception e) {
			// Algún error al leer el archivo, se devuelve un nulo
			e.printStackTrace();
			return null;
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
    }
    
    /** 
     * Given a string representation of the plist, this method will parse the plist data
     * and return an RemoteSettings object.

     *  @param xmlString A string representation of the plist.
     *  @return RemoteSettings object 
     */
    private RemoteSettings parsePlistSettings(String xmlString) {
		Object object;
		RemoteSettings result = null;
		try {
			object = Plist.objectFromXml(xmlString);

			HashMap<String, Object> map = (HashMap<String, Object>) object;
			result = new RemoteSettings();

			if (map.containsKey("left_button")) {
				result.setLeftButton((Boolean) map.get("left_button"));
			}

			result.setForceUpdateApplication((Boolean) map.get("forceUpdateApplication"));

			// Version actual
			HashMap<String, Object> current_version = (HashMap<String, Object>) map.get("current_version");

			if (current_version != null) {
				DatabaseVersion dataBaseVersion = new DatabaseVersion();
				dataBaseVersion.setVersion_db((Integer) current_version.get("version_db"));
				dataBaseVersion.setVersion_update_status_critical((Boolean) current_version.get("version_update_status_critical"));
				dataBaseVersion.setVersion_db_url((String) current_version.get("version_db_url"));
				dataBaseVersion.setVersion_timestamp((Integer) current_version.get("version_timestamp"));
				result.setCurrent_version(dataBaseVersion);
			}

			// Array de versiones
			ArrayList<HashMap<String, Object>> array_versions_db = (ArrayList<HashMap<String, Object>>) map.get("array_versions_db");

			if (array_versions_db != null) {
				int numVersions = array_versions_db.size();
				for (int i = 0; i < numVersions; i++) {
					HashMap<String, Object> version = array_versions_db.get(i);
					if (version != null) {
						DatabaseVersion dataBaseVersion = new DatabaseVersion();
						dataBaseVersion.setVersion_db((Integer) version.get("version_db"));
						dataBaseVersion.setVersion_update_status_critical((Boolean) version.get("version_update_status_critical"));
						dataBaseVersion.setVersion_db_url((String) version.get("version_db_url"));
						dataBaseVersion.setVersion_timestamp((Integer) version.get("version_timestamp"));
						result.getArray_versions_db().add(dataBaseVersion);
					}
				}
			}
		} catch (XmlParseException e) {
			// La estructura del plist no coincide con el esperado
			e.printStackTrace();
			return null;
		}

		return result;
    }

}
