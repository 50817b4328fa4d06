/*
 * Loads and saves parser-backed documents on external storage through the shared
 * FileSDCardHandler, with paths relative to its root. Loads hand the opened stream to the parser,
 * and an exception routes to handleNoFound. Saves first check that storage is mounted and return
 * false when it is not.
 */
package com.bravobex.studio.record;

import java.io.InputStream;

/**
 * The files manage operation on SD Card
 * 
 * 
 */
public class SDCardStoreManager {
    private static SDCardStoreManager instance;
    private FileSDCardHandler fileHandler;

    private SDCardStoreManager() {
        fileHandler = FileSDCardHandler.getInstance();
    }

    public static SDCardStoreManager getInstance() {
        if (instance == null) {
            instance = new SDCardStoreManager();
        }
        return instance;
    }

    public void loadXml(String path, XmlParser parser) {
        try {

            InputStream in = fileHandler.read(path);

            // When the file is missing, read returns null, so nothing happens and handleNoFound is
            // not called; only a thrown exception reaches it.
            if (in != null)
                parser.loadXml(in);
        } catch (Exception e) {
            parser.handleNoFound();
        }
    }

    /**
     * Returns false when storage is unmounted or serialization produced no body.
     */
    public boolean saveXml(String path, XmlParser parser) {
        if (fileHandler.checkSDCardState()) {
            String xmlBody = parser.getXmlBody();
            if (xmlBody == null)
                return false;
            boolean result = fileHandler.write(path, xmlBody.getBytes());
            return result;
        }
        return false;
    }

    public void loadJson(String path, JsonParser parser) {
        try {

            InputStream in = fileHandler.read(path);
            if (in != null) {
                try {
                    parser.parseJson(in);
                } finally {
                    // A failure in close reaches the outer catch, so handleNoFound can run even
                    // after a successful parse.
                    in.close();
                }
            }
        } catch (Exception e) {
            parser.handleNoFound();
        }
    }

    /**
     * buildJson returns root.toString(), so the body is never null here.
     */
    public boolean saveJson(String path, JsonParser parser) {
        if (fileHandler.checkSDCardState()) {
            String jsonBody = parser.buildJson();
            boolean result = fileHandler.write(path, jsonBody.getBytes());
            return result;
        }
        return false;
    }

}
