// Example: plays the ESB container's part for ParseHTMLForm over the container stand-ins in stubs/.
package com.bradetec.pso.demo.parsers;

import com.bradetec.pso.demo.util.IConstants;
import com.bradetec.pso.demo.util.Utilities;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameterInfo;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.PropertyConfigurator;

/**
 * Drives one ParseHTMLForm through the calls a container would make, fed from the command line,
 * and prints every header and part of each envelope the service sends out.
 */
public class ContainerExample {

    /**
     * Usage: ContainerExample [name=value ...] [config=url] formFile ...
     * Each form file becomes one part of the message handed to the service.
     */
    public static void main(String[] args) throws Exception {
        // Configures log4j from the IConstants properties before anything else runs, so later log
        // output already has these settings.
        PropertyConfigurator.configure(IConstants.LOG4J_INIT_PROPERTIES);
        int n = 0;
        while (n < args.length && args[n].indexOf('=') > 0) n++;
        // Only the first n arguments become parameters; the rest are form file names.
        XQParameters params = parameters(Arrays.copyOf(args, n));

        XQMessage msg = new XQMessage();
        msg.setHeaderValue("JMSMessageID", "ID:ContainerExample-1");
        for (String file : Arrays.copyOfRange(args, n, args.length)) {
            File form = new File(file);
            // Each file's whole content becomes a text/plain part whose content ID is the file
            // name without its directory, in the order the files were given.
            msg.addPart(new XQPart(Utilities.getFileContent(form), "text/plain", form.getName()));
        }
        XQEnvelope env = new XQEnvelope(msg);
        env.addAddress("ContainerExample.Exit");

        // The same parameters serve both init and service, and the service gets a list holding
        // just this one envelope.
        for (XQEnvelope out : run(params, params, Collections.singletonList(env))) {
            XQMessage outMsg = out.getMessage();
            for (Iterator it = outMsg.getHeaderNames(); it.hasNext();) {
                String name = (String) it.next();
                System.out.println(name + ": " + outMsg.getHeaderValue(name));
            }
            // Parts print in index order, each headed by its index, content ID and content type.
            for (int i = 0; i < outMsg.getPartCount(); i++) {
                XQPart part = outMsg.getPart(i);
                System.out.println("--- part " + i + ": " + part.getContentId() + " (" + part.getContentType() + ")");
                System.out.println(part.getContent());
            }
        }
    }

    /** The parameters a container sets, and one for each name=value; config=url is a reference parameter. */
    public static XQParameters parameters(String... nameValues) {
        XQParameters params = new XQParameters();
        // These two entries give the service name and the service class name, as a container sets
        // them, ahead of the command-line parameters.
        params.setParameter(new XQParameterInfo("SonicXQ.ServiceName", 1, "ParseHTMLForm", null));
        params.setParameter(new XQParameterInfo("SonicXQ.ServiceType", 1, ParseHTMLForm.class.getName(), null));
        for (String nameValue : nameValues) {
            String name = nameValue.substring(0, nameValue.indexOf('='));
            String value = nameValue.substring(name.length() + 1);
            // Only "config" is fetched: its content is read from the URL and stored with the URL
            // itself, and a failed read stores null content.
            if (name.equals("config"))
                params.setParameter(new XQParameterInfo(name, 2, read(value), value));
            else
                params.setParameter(new XQParameterInfo(name, 1, value, null));
        }
        return params;
    }

    /** Runs the service's life cycle on the incoming envelopes; returns the outgoing ones. */
    public static List<XQEnvelope> run(XQParameters initParams, XQParameters serviceParams, List<XQEnvelope> incoming)
        throws XQServiceException {
        // A fresh service per call, taken through init, start, service, stop and destroy in that
        // order.
        ParseHTMLForm service = new ParseHTMLForm();
        service.init(new XQInitContext(initParams, new XQLog(ParseHTMLForm.class.getName())));
        service.start();
        XQServiceContext sc = new XQServiceContext(serviceParams, incoming);
        service.service(sc);
        service.stop();
        service.destroy();
        // Outgoing envelopes are gathered in the service context, so they are still there to
        // return after stop and destroy.
        return sc.getOutgoing();
    }

    /**
     * Reads the whole stream as UTF-8, closes it, and returns null on any IOException.
     */
    private static String read(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (IOException ex) {
            return null;
        }
    }
}
