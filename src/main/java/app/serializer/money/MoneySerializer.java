package app.serializer.money;

import c4.t_2;

import d4.d1_2;
import d4.i0_2;
import d4.t0_2;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;

import javax.money.Monetary;

import org.javamoney.moneta.Money;

import y3.e_2;

/**
 * Reads and writes a Money as an object with "numberStripped" and "currency" fields; the reader
 * accepts the currency either as a plain code string or as a nested object holding "currencyCode".
 */
public class MoneySerializer implements t0_2, t_2 {

    public static final MoneySerializer INSTANCE = new MoneySerializer();

    @Override
    public int c() {
        return 0;
    }

    @Override
    public <T> T b(b4.a_2 parser, Type fieldType, Object fieldName) {
        e_2 object = parser.g0();
        Object currencyObj = object.get("currency");
        String currency = null;
        // Any other currency shape leaves the code null, which is then passed to
        // Monetary.getCurrency.
        if(currencyObj instanceof e_2){
            currency = ((e_2) currencyObj).D("currencyCode");
        }else if(currencyObj instanceof String){
            currency = (String) currencyObj;
        }
        Object numberObj = object.get("numberStripped");
        // Only BigDecimal, Integer and BigInteger amounts are accepted; a Long, Double or missing
        // number falls through to the exception below.
        if(numberObj instanceof BigDecimal
            || numberObj instanceof Integer
            || numberObj instanceof BigInteger){
            T money = (T)Money.of((Number) numberObj, Monetary.getCurrency(currency) );
            return money;
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public void e(i0_2 serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        Money amount = (Money) object;

        if (amount == null) {
            serializer.I();
            return;
        }

        // Writes the fields straight to the output, so the result is always exactly two fields,
        // number first and currency second.
        d1_2 out = serializer.j;
        out.F('{', "numberStripped", amount.getNumberStripped());
        out.E(',', "currency", amount.getCurrency().getCurrencyCode());
        out.write('}');
    }

}
