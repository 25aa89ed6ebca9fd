/*
 * Converts between JSON text and Java objects using one Jackson ObjectMapper and one JsonFactory
 * per helper. readValue streams tokens from a factory parser until the first object starts, then
 * hands the parser to the mapper to bind that object. toJson writes through a factory generator
 * whose codec is the mapper. Both methods turn Jackson parse and I/O failures into
 * SettingsServiceException. LoginJsonHandler uses both public fields directly as well as these
 * methods.
 */
package com.ixnerex.polaris.service.util;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import json.SettingsServiceException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.inject.Inject;

public class JsonMapperHelper {

    //----------------------------------------------------------------------------------------------
    // Data members
    //----------------------------------------------------------------------------------------------
    public final ObjectMapper objectMapper;
    /**
     * Creates the streaming parsers and generators; the mapper binds only from the position the
     * parser has already reached.
     */
    public final JsonFactory jsonFactory;


    //----------------------------------------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------------------------------------
    @Inject
    public JsonMapperHelper() {
        objectMapper = new ObjectMapper();
        // Properties with no matching member in the target class are ignored instead of failing
        // the bind.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        jsonFactory = new JsonFactory();
    }

    //----------------------------------------------------------------------------------------------
    // Public methods
    //----------------------------------------------------------------------------------------------
    // Reads the first JSON object found in src as valueType
    public final <T> T readValue(Class<T> valueType, String src) throws SettingsServiceException {
        T t = null;
        // Null or empty input returns null without an exception, so callers that need an error,
        // such as LoginJsonHandler, check for emptiness first.
        if (src == null || src.length() == 0) {
            return null;
        }
        JsonParser jsonParser = null;
        try {
            jsonParser = jsonFactory.createParser(src);
            JsonToken current;
            current = jsonParser.nextToken();
            // Tokens before the first object are skipped. Example: [{"a":1}] binds {"a":1}.
            // Reaching an END_OBJECT before any START_OBJECT, or the end of input (null), ends the
            // loop with a null result.
            while (current != null && JsonToken.END_OBJECT != current) {
                if (JsonToken.START_OBJECT == current) {
                    // The mapper reads from the current START_OBJECT through its matching
                    // END_OBJECT, so only this first object is bound and any later content is
                    // ignored.
                    t = objectMapper.readValue(jsonParser, valueType);
                    break;
                }
                current = jsonParser.nextToken();
            }
        } catch (JsonParseException e) {
            throw new SettingsServiceException("JSON Error", e.getStackTrace());
        } catch (IOException e) {
            throw new SettingsServiceException("JSON Error", e.getStackTrace());
        } finally {
            // The parser is closed on every path, including after the break or an exception; a
            // failure in close is also wrapped as SettingsServiceException.
            if (null != jsonParser) {
                try {
                    jsonParser.close();
                } catch (IOException e) {
                    throw new SettingsServiceException("JSON Error", e.getStackTrace());
                }
            }
        }
        return t;
    }

    // Serializes src to a JSON string
    public final <T> String toJson(T src) throws SettingsServiceException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        JsonGenerator jsonGenerator = null;
        try {
            jsonGenerator = jsonFactory.createGenerator(outStream);
            // Without a codec, JsonGenerator.writeObject can only write simple values such as
            // strings and numbers; the mapper lets it serialize arbitrary objects.
            jsonGenerator.setCodec(objectMapper);
            jsonGenerator.writeObject(src);
        } catch (JsonParseException e) {
            throw new SettingsServiceException("JSON Error", e.getStackTrace());
        } catch (IOException e) {
            throw new SettingsServiceException("JSON Error", e.getStackTrace());
        } finally {
            // Closing flushes the generator's buffer into outStream, so the bytes are complete
            // only after this finally block has run.
            if (jsonGenerator != null) {
                try {
                    jsonGenerator.close();
                } catch (IOException e) {
                    throw new SettingsServiceException("JSON Error", e.getStackTrace());
                }

            }
        }
        // The generator writes UTF-8, so the bytes are decoded as UTF-8.
        return new String(outStream.toByteArray(), StandardCharsets.UTF_8);
    }
}
