/*
 * Serializes a list of environment configurations to a JSON array with Jackson, reading their JAXB
 * annotations through the JAXB module. A null list gives null, and a serialization error is logged
 * at WARNING and also gives null. A new mapper is built on each call.
 */
package com.zentalio.pos.core.converters;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationModule;
import com.zentalio.pos.core.environment.EnvironmentConfigurationType;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EnvironmentConverter {
    private static final Logger log = Logger.getLogger(EnvironmentConverter.class.getName());

    public String makeJSON(List<EnvironmentConfigurationType> env) {
        if (env == null) {
            return null;
        }
        String json = null;
        ObjectMapper objectMapper = new ObjectMapper();
        JaxbAnnotationModule module = new JaxbAnnotationModule();
        objectMapper.registerModule(module);

        try {
            json = objectMapper.writeValueAsString(env);
        } catch (JsonProcessingException ex) {
            log.log(Level.WARNING, "Error generatin JSON!", ex);
        }
        return json;
    }
}
