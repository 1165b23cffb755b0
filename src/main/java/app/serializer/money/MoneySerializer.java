/*
 * Converts Money to and from JSON for fastjson as an object with numberStripped and currency keys.
 * write emits the currency as its code string. deserialze accepts either that string or a nested
 * object with a currencyCode field, so written output reads back.
 */
package app.serializer.money;

import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;

import javax.money.Monetary;

import org.javamoney.moneta.Money;

import com.alibaba.fastjson.JSONObject;

public class MoneySerializer implements ObjectSerializer, ObjectDeserializer {

    /**
     * The class holds no per-instance state, so this one instance can be registered for both
     * directions.
     */
    public static final MoneySerializer INSTANCE = new MoneySerializer();

    @Override
    public int getFastMatchToken() {
        return 0;
    }

    @Override
    public <T> T deserialze(com.alibaba.fastjson.parser.DefaultJSONParser parser, Type fieldType, Object fieldName) {
        JSONObject object = parser.parseObject();
        if(object == null){
            return null;
        }
        // A currency that is neither a JSONObject nor a String leaves currency null.
        Object currencyObj = object.get("currency");
        String currency = null;
        if(currencyObj instanceof JSONObject){
            currency = ((JSONObject) currencyObj).getString("currencyCode");
        }else if(currencyObj instanceof String){
            currency = (String) currencyObj;
        }
        Object numberObj = object.get("numberStripped");
        // Only BigDecimal, Integer, Long and BigInteger amounts are accepted; a Double or missing
        // number falls through to the exception below.
        if(numberObj instanceof BigDecimal
            || numberObj instanceof Integer
            || numberObj instanceof Long
            || numberObj instanceof BigInteger){
            // Monetary.getCurrency throws for an unknown code. The cast to T returns Money
            // whatever fieldType asked for.
            return (T)Money.of((Number) numberObj, Monetary.getCurrency(currency) );
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        Money amount = (Money) object;

        // A null Money is written as JSON null.
        if (amount == null) {
            serializer.writeNull();
            return;
        }

        SerializeWriter out = serializer.out;
        // Example: 12.50 EUR is written as {"numberStripped":12.5,"currency":"EUR"}, since the
        // stripped number drops the trailing zero.
        out.writeFieldValue('{', "numberStripped", amount.getNumberStripped());
        out.writeFieldValue(',', "currency", amount.getCurrency().getCurrencyCode());
        out.write('}');
    }

}
