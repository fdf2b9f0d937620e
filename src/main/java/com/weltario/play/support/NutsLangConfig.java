/*
 * Returns SDK text for a key, looking first in the message file of the current SDK language and
 * then in the en_us one. Each language's file is read at most once and kept in the map for the
 * life of the singleton, so a file added or changed later is not seen. getInstance and findMessage
 * are synchronized because that map is shared.
 */
package com.weltario.play.support;

import com.weltario.play.utils.NutsGameUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The SDK's texts by key, from the message file of the language NutsSDKConfig names
 * (lang/&lt;language&gt;.properties beside this class). A language without a file, or a key the
 * file lacks, falls back to English; a key no file has is returned as it is.
 */
public class NutsLangConfig {
    private static final String FALLBACK = "en_us";
    private static NutsLangConfig mNutsLangConfig;
    private final Map<String, Properties> messages = new HashMap<>();

    public static synchronized NutsLangConfig getInstance() {
        if (mNutsLangConfig == null) {
            mNutsLangConfig = new NutsLangConfig();
        }
        return mNutsLangConfig;
    }

    public synchronized String findMessage(String key) {
        String language = NutsGameUtils.getStringLanguage(NutsGameUtils.getLanguage(NutsSDKConfig.getLanguage()));
        // A null language goes straight to en_us. Example: a key "x" that neither file has comes
        // back as "x".
        String message = language == null ? null : load(language).getProperty(key);
        if (message == null) {
            message = load(FALLBACK).getProperty(key, key);
        }
        return message;
    }

    private Properties load(String language) {
        Properties properties = messages.get(language);
        if (properties == null) {
            properties = new Properties();
            InputStream in = NutsLangConfig.class.getResourceAsStream("lang/" + language + ".properties");
            if (in != null) {
                try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    properties.load(reader);
                } catch (IOException e) {
                    NutsLogger.e(e.toString());
                }
            }
            // An empty Properties is cached too when the file is missing or fails to read, so the
            // lookup is not tried again.
            messages.put(language, properties);
        }
        return properties;
    }
}
