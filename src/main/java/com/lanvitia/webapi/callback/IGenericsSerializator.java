package com.lanvitia.webapi.callback;

/**
 * Turns a response body into an object of the given class.
 */
public interface IGenericsSerializator {
    <T> T transform(String response, Class<T> classOfT);
}
