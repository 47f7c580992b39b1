/*
 * Drives a message service through ContainerExample.run with text parts made of Key=value lines,
 * and checks the XML it produces: which part is read and which written, what a configuration file
 * changes, that the JMSMessageID header is carried over, and that an envelope with no address
 * yields no output. The private service helpers build one envelope addressed to "out", with one
 * part per given text and content ids p0, p1 and so on. They run it with separate init and
 * service-context parameters and require exactly one outgoing envelope before returning its
 * message.
 */
package com.bradetec.pso.demo.parsers;

import static com.bradetec.pso.demo.parsers.ContainerExample.parameters;
import static com.bradetec.pso.demo.parsers.ContainerExample.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradetec.pso.demo.util.MessageRootMapConverter;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQPart;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParseHTMLFormTest {
    /**
     * Two name=value fields, one per line, used as input text; where a part is left in place it
     * must come back equal to this exact string, trailing newline included.
     */
    private static final String FORM = "Key=abc\nMessage=hello world\n";
    /**
     * The exact text the default output must start with, two spaces before encoding included,
     * since startsWith compares character for character.
     */
    private static final String XML_START = "<?xml version=\"1.0\"  encoding=\"utf-8\" ?><MessageRoot>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Init and service-context parameters are taken apart so a test can set them differently; the
     * last config test relies on this to show which set wins for a message.
     */
    private static XQMessage service(XQParameters init, XQParameters sc, String... forms) throws Exception {
        XQMessage msg = new XQMessage();
        // Set so the assertion below can prove this header reaches the outgoing message.
        msg.setHeaderValue("JMSMessageID", "ID:1");
        for (int i = 0; i < forms.length; i++)
            msg.addPart(new XQPart(forms[i], "text/plain", "p" + i));
        XQEnvelope env = new XQEnvelope(msg);
        // An address is needed for the envelope to be sent on, as the last test shows by leaving
        // it out.
        env.addAddress("out");
        List<XQEnvelope> out = run(init, sc, Collections.singletonList(env));
        assertEquals(1, out.size());
        assertEquals("ID:1", out.get(0).getMessage().getHeaderValue("JMSMessageID"));
        return out.get(0).getMessage();
    }

    /**
     * Passes one set of parameters as both the init and the service-context parameters.
     */
    private static XQMessage service(XQParameters params, String... forms) throws Exception {
        return service(params, params, forms);
    }

    private static String content(XQMessage msg, int i) throws Exception {
        return msg.getPart(i).getContent().toString();
    }

    @Test
    public void outputPartZeroReplacesThePartOtherValuesAddOne() throws Exception {
        XQMessage msg = service(parameters(), FORM);
        assertEquals(1, msg.getPartCount());
        String xml = content(msg, 0);
        assertTrue(xml, xml.startsWith(XML_START) && xml.endsWith("</MessageRoot>"));
        assertTrue(xml, xml.contains("<Key>abc</Key>") && xml.contains("<Message>hello world</Message>"));
        assertEquals("text/xml", msg.getPart(0).getContentType());

        msg = service(parameters("OutputMessagePart=1"), FORM);
        assertEquals(2, msg.getPartCount());
        assertEquals(FORM, content(msg, 0));
        assertEquals("p0", msg.getPart(0).getContentId());
        assertEquals("p0-0", msg.getPart(1).getContentId());
        assertTrue(content(msg, 1).contains("<Key>abc</Key>"));
    }

    @Test
    public void fieldsGoToTheirKeysInAnyOrderAndTheXmlReadsBackIntoTheMap() throws Exception {
        // Key comes twice and after Message. The expected map holds Key=def, so field order does
        // not matter and a repeated field keeps its last value.
        String xml = content(service(parameters(), "Message=hi\nKey=abc\nKey=def"), 0);
        XStream xstream = new XStream();
        // The converter and the alias map the MessageRoot element onto a Map of child element
        // names to their text, so the whole output can be compared to one map.
        xstream.registerConverter(new MessageRootMapConverter(xstream.getMapper()));
        xstream.alias("MessageRoot", Map.class);
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("Key", "def");
        expected.put("Message", "hi");
        assertEquals(expected, xstream.fromXML(xml));
    }

    @Test
    public void inputPartSelectsOnePartOrAll() throws Exception {
        // InputMessagePart=1 converts only the second part and leaves the first as plain text.
        // With -1 each part is converted, each now holding the XML of its own fields.
        XQMessage msg = service(parameters("InputMessagePart=1"), "Key=a\nMessage=b", FORM);
        assertEquals("Key=a\nMessage=b", content(msg, 0));
        assertTrue(content(msg, 1).contains("<Key>abc</Key>"));

        msg = service(parameters("InputMessagePart=-1"), "Key=a\nMessage=b", FORM);
        assertTrue(content(msg, 0).contains("<Key>a</Key>"));
        assertTrue(content(msg, 1).contains("<Key>abc</Key>"));
    }

    @Test
    public void configSetsKeysAndRootFallsBackWhenUnreadableAndServiceParametersOverride() throws Exception {
        // The configuration lists the field names under keys and names the root element, in the
        // form XStream writes a Configuration with a list of strings.
        File config = tmp.newFile("Configuration.xml");
        Files.write(config.toPath(), ("<Configuration><keys><string>Name</string><string>Email</string></keys>"
            + "<root>Contact</root></Configuration>").getBytes("UTF-8"));
        String contact = "Name=Ann\nEmail=ann@example.org";
        // The configuration is given as a file URI in the config parameter; the output then uses
        // Contact as its root and Name and Email as its fields.
        String xml = content(service(parameters("config=" + config.toURI()), contact), 0);
        assertTrue(xml, xml.contains("<Contact>") && xml.contains("<Name>Ann</Name>")
            && xml.contains("<Email>ann@example.org</Email>"));

        // Points config at a file that does not exist; the output still appears, with the default
        // MessageRoot root and FORM's fields.
        xml = content(service(parameters("config=" + new File(tmp.getRoot(), "none.xml").toURI()), FORM), 0);
        assertTrue(xml, xml.startsWith(XML_START) && xml.contains("<Message>hello world</Message>"));

        // Counts this process's open file descriptors through Linux /proc before and after one
        // run, so a config stream left open would show as one more entry.
        int open = new File("/proc/self/fd").list().length;
        service(parameters("config=" + config.toURI()), contact);
        assertEquals("config streams closed", open, new File("/proc/self/fd").list().length);

        // The init parameters ask for OutputMessagePart=1 and the service-context ones for 0 plus
        // the config. One part holding Name shows the service-context values are used for the
        // message.
        XQMessage msg = service(parameters("OutputMessagePart=1"),
            parameters("OutputMessagePart=0", "config=" + config.toURI()), contact);
        assertEquals(1, msg.getPartCount());
        assertTrue(content(msg, 0).contains("<Name>Ann</Name>"));
    }

    @Test
    public void envelopeWithoutAddressIsNotForwarded() throws Exception {
        // No address is added to this envelope, so no outgoing envelope is expected.
        XQEnvelope env = new XQEnvelope(new XQMessage());
        env.getMessage().addPart(new XQPart(FORM, "text/plain", "p0"));
        assertEquals(0, run(parameters(), parameters(), Collections.singletonList(env)).size());
    }
}
