/*
 * Round-trips parsed directives through two encodings and checks that each copy equals the
 * original. parcelRoundTrip writes each directive in DIRECTIVES into AndroidParcel, rewinds, reads
 * it back through Directive.CREATOR, and also asserts that the read consumed exactly what was
 * written. serializableRoundTrip does the same through ObjectOutputStream and ObjectInputStream.
 * AndroidParcel maps IParcel onto android.os.Parcel: nested parcelables are written as a class
 * name followed by their fields, and typed lists as a count followed by a presence flag for each
 * item. The last two tests check a hand-built music client context and that equals tells apart
 * payloads differing in a single list element.
 */
package com.obbetia.ai.ourex.nlu;

import static com.obbetia.ai.ourex.nlu.NluDirectiveParseTest.directive;
import static com.obbetia.ai.ourex.nlu.NluDirectiveParseTest.parse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Parcel;

import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.nlu.message.responese.musiccontrol.ClientContextPayload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Directives as the parser makes them survive a parcel round trip (each payload reads back what it
 * wrote, in order, its nested structures through their CREATORs) and Java serialization (how a
 * card goes to its screen in an Intent extra).
 */
@RunWith(RobolectricTestRunner.class)
public class NluParcelRoundTripTest {

    /**
     * One directive for each payload family these tests care about. Together they cover nested
     * lists, nested objects, an asset list, and a composite card whose result is itself a
     * directive, so the nested read and write paths all run. Only the first entry carries a
     * property block.
     */
    private static final String[] DIRECTIVES = {
            "{\"header\":{\"namespace\":\"SystemControl\",\"name\":\"AdjustBrightness\",\"messageId\":\"m\",\"dialogRequestId\":\"d\"},"
                    + "\"payload\":{\"valueType\":1,\"value\":5,\"valuePercent\":0.5,\"resourcePackage\":\"rp\"},"
                    + "\"property\":{\"serviceCategory\":\"tv\"}}",
            directive("TvPlayerControl", "SearchAndPlayMusic", "{\"query\":\"q\",\"singer\":[\"a\"],\"song\":\"s\"}"),
            directive("Video", "SearchVideo", "{\"name\":\"n\",\"casts\":[\"c\",\"d\"]}"),
            directive("Alerts", "SetAlert", "{\"token\":\"t\",\"type\":\"ALARM\",\"scheduledTime\":\"2030-01-01T08:00:00Z\","
                    + "\"assets\":[{\"assetId\":\"a1\",\"url\":\"u1\"}],\"assetPlayOrder\":[\"a1\"],\"loopCount\":2}"),
            directive("ScreenCard", "RenderCard", "{\"type\":\"StandardCard\",\"title\":\"t\",\"content\":\"c\","
                    + "\"link\":{\"url\":\"u\",\"anchorText\":\"a\"},\"image\":{\"src\":\"i\"}}"),
            directive("ScreenCard", "RenderCompositeBaikeCards", "{\"title\":\"T\",\"results\":[{\"directive\":"
                    + directive("Baike", "Video", "{\"videoList\":[{\"videoTitle\":\"v\",\"videoUrl\":\"u\",\"thumbnail\":\"th\"}]}")
                    + "}]}"),
            directive("Speak", "SetVolume", "{\"volumeType\":1,\"volume\":30,\"volumePercent\":0.3}"),
            directive("CustomBotControl", "ChatgptError", "{\"code\":3,\"description\":\"busy\"}"),
    };

    @Test
    public void parcelRoundTrip() {
        for (String json : DIRECTIVES) {
            Directive directive = parse(json);
            AndroidParcel parcel = new AndroidParcel();
            directive.writeToParcel(parcel, 0);
            // Writing leaves the position at the end of the data. Rewinding to 0 is required
            // before CREATOR reads, or the read would start past the data.
            parcel.parcel.setDataPosition(0);

            Directive copy = Directive.CREATOR.createFromParcel(parcel);

            // The source JSON is the failure message, so a broken entry names itself. The check
            // relies on Directive and its payloads comparing their fields in equals.
            assertEquals(json, directive, copy);
            // Position equal to size means the reader consumed exactly the bytes written. A field
            // that is written but not read, or read twice, shifts the position and fails here even
            // when equals passed.
            assertEquals(json, parcel.parcel.dataSize(), parcel.parcel.dataPosition());
        }
    }

    @Test
    public void serializableRoundTrip() throws Exception {
        for (String json : DIRECTIVES) {
            Directive directive = parse(json);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(directive);
            }
            // The object graph is written to memory and read straight back. Any payload field that
            // is not serializable makes writeObject throw before the comparison.
            Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

            assertEquals(json, directive, copy);
        }
    }

    @Test
    public void aMusicClientContextReadsBackItsOwnState() {
        ClientContextPayload payload = new ClientContextPayload();
        // Each enum is set to a named value and the nested audio file tag gets text, so a field
        // that CREATOR skips or reads out of order shows up as a mismatch.
        payload.setPlayerActivity(ClientContextPayload.ActivityStatusType.PAUSED);
        payload.setStatus(ClientContextPayload.StatusType.BACKGROUND);
        payload.setPlayerName(ClientContextPayload.PlayerNameType.KUGOU);
        payload.getAudioFileTag().setTitle("song");
        payload.getAudioFileTag().setArtist("singer");
        AndroidParcel parcel = new AndroidParcel();
        payload.writeToParcel(parcel, 0);
        parcel.parcel.setDataPosition(0);

        ClientContextPayload copy = ClientContextPayload.CREATOR.createFromParcel(parcel);

        assertEquals(ClientContextPayload.ActivityStatusType.PAUSED, copy.getPlayerActivity());
        assertEquals(ClientContextPayload.StatusType.BACKGROUND, copy.getStatus());
        assertEquals(ClientContextPayload.PlayerNameType.KUGOU, copy.getPlayerName());
        assertEquals(payload.getAudioFileTag(), copy.getAudioFileTag());
        // The parcel must be fully consumed here too, so the payload's own reads line up with its
        // writes.
        assertEquals(parcel.parcel.dataSize(), parcel.parcel.dataPosition());
    }

    @Test
    public void differentPayloadsAreNotEqual() {
        // The two directives differ only in the singer list ("a" against "b"), so equals must
        // compare list contents, not just the namespace and name.
        assertNotEquals(parse(DIRECTIVES[1]),
                parse(directive("TvPlayerControl", "SearchAndPlayMusic", "{\"query\":\"q\",\"singer\":[\"b\"],\"song\":\"s\"}")));
    }

    /**
     * An IParcel over android.os.Parcel for the test: a parcelable is written as its class name
     * and its fields, and read back through the class's CREATOR.
     */
    static class AndroidParcel implements IParcel {
        /**
         * Exposed so the tests can rewind it and compare its data position with its data size.
         */
        final Parcel parcel = Parcel.obtain();

        public void writeString(String val) { parcel.writeString(val); }
        public String readString() { return parcel.readString(); }
        public void writeInt(int val) { parcel.writeInt(val); }
        public int readInt() { return parcel.readInt(); }
        public void writeLong(long val) { parcel.writeLong(val); }
        public long readLong() { return parcel.readLong(); }
        public void writeFloat(float val) { parcel.writeFloat(val); }
        public float readFloat() { return parcel.readFloat(); }
        public void writeDouble(double val) { parcel.writeDouble(val); }
        public double readDouble() { return parcel.readDouble(); }
        public void writeByte(byte val) { parcel.writeByte(val); }
        public byte readByte() { return parcel.readByte(); }
        public void writeByteArray(byte[] b) { parcel.writeByteArray(b); }
        public byte[] createByteArray() { return parcel.createByteArray(); }
        public void writeStringArray(String[] val) { parcel.writeStringArray(val); }
        public String[] createStringArray() { return parcel.createStringArray(); }
        public void writeStringList(List<String> val) { parcel.writeStringList(val); }
        public ArrayList<String> createStringArrayList() { return parcel.createStringArrayList(); }
        public void writeList(List val) { parcel.writeList(val); }
        public void readList(List outVal, ClassLoader loader) { parcel.readList(outVal, loader); }

        /**
         * A null parcelable is written as a null class name with no fields after it, and
         * readParcelable turns that back into null. Otherwise the concrete class name comes first,
         * so the reader can find its CREATOR.
         */
        public void writeParcelable(IParcelable p, int flags) {
            parcel.writeString(p == null ? null : p.getClass().getName());
            if (p != null) p.writeToParcel(this, flags);
        }

        @SuppressWarnings("unchecked")
        public <T extends IParcelable> T readParcelable(ClassLoader loader) {
            String name = parcel.readString();
            // The class name is read first and picks the creator; the fields follow in the order
            // writeToParcel wrote them.
            return name == null ? null : (T) creator(name, loader).createFromParcel(this);
        }

        public <T extends IParcelable> void writeTypedList(List<T> val) {
            // -1 marks a null list, distinct from an empty one (0). Each element gets a 1 or 0
            // presence flag before its fields. For example, [x, null] writes 2, then 1 and x's
            // fields, then 0.
            parcel.writeInt(val == null ? -1 : val.size());
            if (val != null) for (T t : val) {
                parcel.writeInt(t == null ? 0 : 1);
                if (t != null) t.writeToParcel(this, 0);
            }
        }

        /**
         * Mirrors writeTypedList: a negative count yields null, each 0 flag a null element, and
         * each 1 an element built by the given creator from the fields that follow.
         */
        public <T> ArrayList<T> createTypedArrayList(IParcelable.Creator<T> c) {
            int n = parcel.readInt();
            if (n < 0) return null;
            ArrayList<T> list = new ArrayList<>();
            for (int i = 0; i < n; i++) list.add(parcel.readInt() == 0 ? null : c.createFromParcel(this));
            return list;
        }

        private static IParcelable.Creator<?> creator(String name, ClassLoader loader) {
            try {
                // Loads and initializes the class by name, then reads its public static CREATOR
                // field. A missing class or field surfaces as IllegalStateException rather than a
                // null creator.
                return (IParcelable.Creator<?>) Class.forName(name, true, loader).getField("CREATOR").get(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
