package com.zentalio.pos.core.service;

import com.zentalio.pos.core.environment.EnvironmentConfigurationType;

import java.util.List;

/**
 * Environment Service functions
 *
 */
public interface EnvironmentService {
    /**
     * Returns the environment configuration for the given environment string
     * @param env
     *  Name of env to retrieve the configuration for
     * @return
     *  Environment configuration object
     */
    EnvironmentConfigurationType getByEnv(String env);

    /**
     * Returns a list of environments
     * @return
     *  All environments loaded
     */
    List<EnvironmentConfigurationType> getEnvironments();

    /**
     * Returns a JSON representation of the loaded environments
     * @return
     *  JSON of loaded environments
     */
    String getJSON();
}
