/*
 * Loads environment configurations once, at construction, by scanning the classpath for XML files
 * one directory below env and unmarshalling each with JAXB. It keeps them both in a list and in a
 * map keyed by environment name. getByEnv answers lookups from the map, falling back to the
 * configuration flagged as default. getJSON renders the full list through EnvironmentConverter.
 * Nothing reloads after construction, so the instance holds whatever parsed successfully at that
 * moment.
 */
package com.zentalio.pos.core.service;

import com.zentalio.pos.core.converters.EnvironmentConverter;
import com.zentalio.pos.core.environment.EnvironmentConfigurationType;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Function for Loading Environment Configuration and giving Tenant data to other components of
 * the platform.
 */
public class EnvironmentServiceImpl implements EnvironmentService {
    private static final Logger log = Logger.getLogger(EnvironmentServiceImpl.class.getName());

    /**
     * Holds every successfully parsed file in resolver order, including any whose environment name
     * repeats an earlier one.
     */
    private List<EnvironmentConfigurationType> environments;

    /**
     * Keyed by environment name; when names repeat, the file loaded last wins here while both
     * remain in the list.
     */
    private HashMap<String, EnvironmentConfigurationType> configByEnv = new HashMap<>();
    /**
     * Holds the last loaded config flagged as default and stays null if no file sets the flag.
     */
    private EnvironmentConfigurationType defaultEnvironment;

    /**
     * Constructor which loads environment XML files
     */
    public EnvironmentServiceImpl() {
        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        environments = new ArrayList<>();

        try {
            List<Resource> tenantList = null;
            // The pattern matches any file name ending in xml exactly one directory below env, for
            // example env/prod/config.xml.
            tenantList = Arrays.asList(resolver.getResources("env/*/*xml"));

            for (Resource tenantResource : tenantList) {
                // Only JAXBException is caught per file; an IOException while opening a stream
                // escapes to the outer catch and skips the remaining files, though configs already
                // added stay loaded.
                try (InputStream in = tenantResource.getInputStream()) {
                    String contextPath = EnvironmentConfigurationType.class.getPackage().getName();
                    JAXBContext context = JAXBContext.newInstance(contextPath);
                    JAXBElement<EnvironmentConfigurationType> element = (JAXBElement) context.createUnmarshaller().unmarshal(in);

                    EnvironmentConfigurationType config = element.getValue();
                    environments.add(config);
                    configByEnv.put(config.getEnvironment(), config);

                    if (config.isDefaultEnvironment()) {
                        defaultEnvironment = config;
                    }

                    log.fine("Loaded tenant configuration for " + config.getEnvironment());
                } catch (JAXBException e) {
                    log.log(Level.WARNING, "Could not load tenant configuration", e);
                }
            }
        } catch (Exception e) {
            log.log(Level.SEVERE, "Could not load tenant configuration!", e);
        }
    }

    @Override
    public EnvironmentConfigurationType getByEnv(String env) {
        EnvironmentConfigurationType config = configByEnv.get(env);

        // See if we have a config for this env, if not return default if it's specified
        if (config == null) {
            if (defaultEnvironment == null) {
                // Reached when env is unknown or null and no loaded file set the default flag.
                throw new RuntimeException("Unknown environment: " + env);
            } else {
                log.info("Default environment loaded because there is no configuration for " + env);
                config = defaultEnvironment;
            }
        }

        log.info("****************************************");
        log.info("Tenant: " + config.getTenantName() + ", Env: " + config.getEnvironment() + ", Schema: " + config.getSchemaName());
        log.info("****************************************");

        return config;
    }

    /**
     * Returns the list of environments loaded
     * @return
     */
    @Override
    public List<EnvironmentConfigurationType> getEnvironments() {
        // Returns the live internal list, so changes made by callers alter what getJSON reports.
        return environments;
    }

    /**
     * Returns a JSON representation of the environments
     * @return
     */
    @Override
    public String getJSON() {
        List<EnvironmentConfigurationType> envs = getEnvironments();
        EnvironmentConverter converter = new EnvironmentConverter();
        return converter.makeJSON(envs);
    }
}
