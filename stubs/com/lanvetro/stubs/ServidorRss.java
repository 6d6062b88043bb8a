/*
 * Stand-in for the national seismological service's RSS feed (www.ssn.unam.mx), which these
 * machines cannot reach. It publishes, in the feed's format, the quakes of a catalogue file, newest
 * first and at most 15, read again on every request. One quake a line, fields split by ';':
 *   2026-03-02 10:15:07;4.3;12 km al NORESTE de  OMETEPEC;GRO;16.771;-98.305;16.0
 * (date and time in Mexico City, magnitude, location, state, latitude, longitude, depth in km).
 * The app keeps its URL: the server listens on 127.0.0.1 and is set as the JVM's HTTP proxy, so it
 * receives the absolute URI and the Host header. It also serves the static maps stand-in
 * (MapaEstatico).
 */
package com.lanvetro.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServidorRss {

	File catalogo;
	HttpServer servidor;

	/** Starts the server on a free port of 127.0.0.1 and points the JVM's HTTP proxy at it. */
	public static ServidorRss inicia(File catalogo) throws IOException {
		ServidorRss rss = new ServidorRss();
		rss.catalogo = catalogo;
		rss.servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		rss.servidor.createContext("/", rss::responde);
		rss.servidor.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + rss.servidor.getAddress().getPort());
		return rss;
	}

	public void detiene() {
		servidor.stop(0);
	}

	void responde(HttpExchange peticion) throws IOException {
		String host = peticion.getRequestHeaders().getFirst("Host");
		if (host.startsWith("maps.googleapis.com")) {
			envia(peticion, "image/png", MapaEstatico.imagen(peticion.getRequestURI().getQuery()));
		} else if (host.startsWith("www.ssn.unam.mx") && peticion.getRequestURI().getPath().equals("/rss/ultimos-sismos.xml")) {
			envia(peticion, "text/xml; charset=UTF-8", feed().getBytes(StandardCharsets.UTF_8));
		} else {
			// Any other host or path gets a 404 here, where a real proxy would forward the
			// request.
			peticion.sendResponseHeaders(404, -1);
			peticion.close();
		}
	}

	static void envia(HttpExchange peticion, String tipo, byte[] cuerpo) throws IOException {
		peticion.getResponseHeaders().set("Content-Type", tipo);
		peticion.sendResponseHeaders(200, cuerpo.length);
		try (OutputStream salida = peticion.getResponseBody()) {
			salida.write(cuerpo);
		}
	}

	String feed() throws IOException {
		List<String> lineas = new ArrayList<>();
		for (String linea : Files.readAllLines(catalogo.toPath(), StandardCharsets.UTF_8)) {
			if (!linea.isBlank())
				lineas.add(linea);
		}
		// the date leads each line, so the text order is the time order
		lineas.sort(Collections.reverseOrder());

		// The channel has only a title, without the link and description that RSS 2.0 requires.
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<rss version=\"2.0\" xmlns:geo=\"http://www.w3.org/2003/01/geo/wgs84_pos#\">\n<channel>\n"
				+ "<title>Ultimos sismos</title>\n");
		for (String linea : lineas.subList(0, Math.min(15, lineas.size()))) {
			String c[] = linea.split(";");
			xml.append("<item>\n<title>").append(escapa(c[1] + ", " + c[2] + ", " + c[3])).append("</title>\n")
					.append("<description><![CDATA[ <p>Fecha:").append(c[0])
					.append(" (Hora de M&eacute;xico)<br/>Lat/Lon: ").append(c[4]).append('/').append(c[5])
					.append("<br/>Profundidad: ").append(c[6]).append(" km </p> ]]></description>\n")
					.append("<geo:lat>").append(c[4]).append("</geo:lat>\n<geo:long>").append(c[5])
					.append("</geo:long>\n</item>\n");
		}
		return xml.append("</channel>\n</rss>\n").toString();
	}

	static String escapa(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;");
	}
}
