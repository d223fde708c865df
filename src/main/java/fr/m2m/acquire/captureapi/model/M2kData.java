/*
 * Backs the whole IM2kData tree with dynamic proxies over a parsed DOM: load wraps the root
 * element, and every getter call lands in invoke. invoke reads an attribute or the matching direct
 * children of that proxy's element. Child proxies are made on each call and not cached, so every
 * getter reads the DOM again and returns fresh objects.
 */
package fr.m2m.acquire.captureapi.model;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the settings XML file behind every interface of IM2kData. A getter getFoo() reads attribute
 * Foo of its element (int, double, boolean or a space-separated int list; 0 or false when absent),
 * child element Foo for a model type (null when absent), all child elements Foo for an array;
 * getFoo(int i) takes the i-th.
 */
public class M2kData implements InvocationHandler {

    private final Element element;

    private M2kData(Element element) {
        this.element = element;
    }

    public static IM2kData load(File settings) throws IOException {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(settings).getDocumentElement();
            return (IM2kData) proxy(IM2kData.class, root);
        } catch (ParserConfigurationException | SAXException e) {
            // Parser setup and XML errors reach callers as IOException; file read errors already
            // are one.
            throw new IOException("Cannot read settings " + settings, e);
        }
    }

    private static Object proxy(Class<?> type, Element element) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new M2kData(element));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            // equals compares proxy identity, while hashCode, toString and the other Object
            // methods run on this handler.
            return method.getName().equals("equals") ? proxy == args[0] : method.invoke(this, args);
        }
        // Drops the first three characters, so getTypePiece reads TypePiece.
        String name = method.getName().substring("get".length());
        Class<?> type = method.getReturnType();
        if (type.isInterface() || type.getComponentType() != null && type.getComponentType().isInterface()) {
            List<Element> children = new ArrayList<>();
            for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element && node.getNodeName().equals(name)) {
                    children.add((Element) node);
                }
            }
            if (type.isArray()) {
                Object array = Array.newInstance(type.getComponentType(), children.size());
                for (int i = 0; i < children.size(); i++) {
                    Array.set(array, i, proxy(type.getComponentType(), children.get(i)));
                }
                return array;
            }
            if (args != null) {
                // An index past the number of children throws IndexOutOfBoundsException.
                return proxy(type, children.get((Integer) args[0]));
            }
            // An absent child gives null, which is how getTFMParam and getATFMParam report a
            // missing section.
            return children.isEmpty() ? null : proxy(type, children.get(0));
        }
        String value = element.getAttribute(name).trim();
        if (type == boolean.class) {
            // Only "true", in any letter case, gives true; an absent attribute gives false.
            return Boolean.parseBoolean(value);
        }
        if (type == double.class) {
            return value.isEmpty() ? 0.0 : Double.parseDouble(value);
        }
        // Attribute "3 5 8" gives {3, 5, 8}: int[] getters return it whole, getX(1) returns 5 and
        // getX() returns 3, while an absent attribute returns 0. A non-integer token throws
        // NumberFormatException.
        int[] values = value.isEmpty() ? new int[0] : Arrays.stream(value.split("\\s+")).mapToInt(Integer::parseInt).toArray();
        if (type == int[].class) {
            return values;
        }
        if (args != null) {
            return values[(Integer) args[0]];
        }
        return values.length == 0 ? 0 : values[0];
    }
}
