package app.service;

import b4.i_2;

import c4.t_2;

import d4.a1_2;
import d4.t0_2;

/**
 * Hands out a service for a config and class, and a client for a requested type.
 */
public interface ServiceProvider {
    t0_2 getService(a1_2 serviceConfig, Class serviceClass);

    t_2 getClient(i_2 outboundVar, Class clientType);
}
