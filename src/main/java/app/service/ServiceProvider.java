/*
 * Interface that, given a fastjson serialize or parse configuration and a class, returns the
 * serializer or deserializer to use for that class.
 */
package app.service;

import com.alibaba.fastjson.parser.ParserConfig;

import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.ObjectSerializer;

public interface ServiceProvider {
    ObjectSerializer getService(SerializeConfig serviceConfig, Class serviceClass);

    ObjectDeserializer getClient(ParserConfig parserConfig, Class clientType);
}
