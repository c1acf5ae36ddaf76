// Stand-in for the host's text registry: properties files on the class path, found by package.
package com.teamcenter.rac.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.swing.ImageIcon;

public class Registry {
	private final Properties properties = new Properties();

	private Registry(String base) {
		InputStream in = Registry.class.getClassLoader().getResourceAsStream(base.replace('.', '/') + ".properties");
		String host = HOST.get(base);
		if (host != null) {
			for (String line : host.split("\n")) {
				properties.setProperty(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
			}
		}
		if (in != null) {
			try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				properties.load(reader);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A String names the file itself (dots as folders); a class or object names the file of its package,
	 * e.g. com.x.report -> com/x/report/report.properties.
	 */
	public static Registry getRegistry(Object owner) {
		if (owner instanceof String) {
			return new Registry((String) owner);
		}
		Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		String pkg = c.getPackage() == null ? "" : c.getPackage().getName();
		return new Registry(pkg + "." + pkg.substring(pkg.lastIndexOf('.') + 1));
	}

	/** Values set while the program runs (e.g. the last folder used), seen by every registry. */
	private static final Properties remembered = new Properties();

	public String getString(String key) {
		return remembered.getProperty(key, properties.getProperty(key));
	}

	public String getString(String key, String defaultValue) {
		String v = getString(key);
		return v == null ? defaultValue : v;
	}

	public static void setString(String key, String value) {
		remembered.setProperty(key, value);
	}

	public String[] getStringArray(String key) {
		String v = getString(key);
		return v == null ? new String[0] : v.split(",");
	}

	/** Entries of the host's own registries, which ship with the host and not with the plug-in. */
	private static final java.util.Map<String, String> HOST = java.util.Map.of(
			"com.teamcenter.rac.commands.open.open", "openCommand=com.teamcenter.rac.commands.open.OpenCommand");

	/** Builds the class named under key with the constructor that takes args (matched by their types). */
	public Object newInstanceFor(String key, Object[] args) throws Exception {
		String name = properties.getProperty(key);
		if (name == null) {
			throw new ClassNotFoundException("no class registered under " + key);
		}
		Class<?> c = Class.forName(name.trim());
		Object[] a = args == null ? new Object[0] : args;
		for (java.lang.reflect.Constructor<?> k : c.getConstructors()) {
			Class<?>[] types = k.getParameterTypes();
			if (types.length != a.length) {
				continue;
			}
			boolean fits = true;
			for (int i = 0; i < a.length && fits; i++) {
				fits = a[i] == null ? !types[i].isPrimitive() : wrap(types[i]).isInstance(a[i]);
			}
			if (fits) {
				return k.newInstance(a);
			}
		}
		throw new NoSuchMethodException(name + " has no constructor for the given arguments");
	}

	public Object newInstanceForEx(String key, Object[] args) throws Exception {
		return newInstanceFor(key, args);
	}

	private static Class<?> wrap(Class<?> t) {
		if (!t.isPrimitive()) {
			return t;
		}
		return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(t, 1), 0).getClass();
	}

	/** An image on the class path, or null when there is none. */
	public static ImageIcon getImageIconFromPath(String path) {
		URL url = Registry.class.getClassLoader().getResource(path);
		return url == null ? null : new ImageIcon(url);
	}

	public ImageIcon getImageIcon(String key) {
		String path = properties.getProperty(key, key);
		URL url = Registry.class.getClassLoader().getResource(path);
		return url == null ? new ImageIcon() : new ImageIcon(url);
	}
}
