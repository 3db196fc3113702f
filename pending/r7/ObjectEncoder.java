/*
 * Turns objects into bytes by handing each one to a DataEncoder along with per-class encoder and
 * decoder maps and a fallback encoder for unregistered types. A Builder collects registrations,
 * either directly or through an EncoderConfigurator, and build() copies its maps so registrations
 * made afterwards don't reach an encoder already built. writeTo streams into a caller's
 * OutputStream, and serialize buffers into a byte array.
 */
package r7;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import o7.EncoderContext;
import o7.EncodingException;
import o7.ValueDecoder;
import o7.ValueEncoder;
import p7.ConfigBuilder;
import p7.EncoderConfigurator;

public class ObjectEncoder {

    private final Map<Class<?>, ValueEncoder<?>> encoders;
    private final Map<Class<?>, ValueDecoder<?>> decoders;
    private final ValueEncoder<Object> fallbackEncoder;

    ObjectEncoder(
            Map<Class<?>, ValueEncoder<?>> encoders,
            Map<Class<?>, ValueDecoder<?>> decoders,
            ValueEncoder<Object> fallbackEncoder
    ) {
        // The maps are stored as given; build() passes fresh copies, so a built instance holds its
        // own maps.
        this.encoders = encoders;
        this.decoders = decoders;
        this.fallbackEncoder = fallbackEncoder;

    }

    public static Builder builder() {
        return new Builder();
    }

    public void writeTo(Object object, OutputStream outputStream) throws IOException {
        // A new DataEncoder is made for each call, so nothing carries over from one write to the
        // next.
        DataEncoder encoder = new DataEncoder(outputStream, encoders, decoders, fallbackEncoder);
        encoder.encode(object);
    }

    public byte[] serialize(Object object) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // An IOException is caught here, and the bytes written before it are still returned.
        try {
            writeTo(object, outputStream);
        } catch (IOException ignored) {
        }
        return outputStream.toByteArray();
    }

    public static final class Builder implements ConfigBuilder<Builder> {

        private final Map<Class<?>, ValueEncoder<?>> encoders = new HashMap<>();
        private final Map<Class<?>, ValueDecoder<?>> decoders = new HashMap<>();
        /**
         * Until a caller sets another fallback, any type without a registered encoder reaches
         * unsupportedEncoder and fails with an EncodingException.
         */
        private ValueEncoder<Object> fallbackEncoder = unsupportedEncoder;

        // Default for types that have no registered encoder.
        private static final ValueEncoder<Object> unsupportedEncoder = (o, context) -> throwUnsupported(o, context);

        private static void throwUnsupported(Object object, EncoderContext context) throws IOException {
            // The message uses getCanonicalName, which gives null for anonymous and local classes.
            throw new EncodingException("Couldn't find encoder for type " + object.getClass().getCanonicalName());
        }

        public ObjectEncoder build() {
            return new ObjectEncoder(
                    new HashMap<>(encoders),
                    new HashMap<>(decoders),
                    fallbackEncoder
            );
        }

        /**
         * The configurator receives this builder and registers through it; returning this keeps
         * calls chainable.
         */
        public Builder configure(EncoderConfigurator configurator) {
            configurator.configure(this);
            return this;
        }

        @Override
        public <U> Builder registerEncoder(Class<U> clazz, ValueEncoder<? super U> encoder) {
            encoders.put(clazz, encoder);
            // A class holds an encoder or a decoder, never both, and the last registration for it
            // wins.
            decoders.remove(clazz);
            return this;
        }
    }
}
