package com.lanvetro;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Descarga cada SEGUNDOS segundos los ultimos sismos del Servicio Sismologico Nacional, los deja
 * en sismos y avisa con una notificacion del sismo mas nuevo, segun la configuracion.
 */
public class ActualizaRegistros extends Thread {

	/**
	 * The feed is fetched by this exact URL; tests reach a local server only because the JVM's
	 * HTTP proxy points there.
	 */
	static final String URL_SISMOS = "http://www.ssn.unam.mx/rss/ultimos-sismos.xml";

	// segundos entre dos descargas
	static final int SEGUNDOS = 60;

	// segundos contados desde la ultima descarga; al llegar a SEGUNDOS se descarga
	static int cs = SEGUNDOS;

	// sismos de la ultima descarga buena, el mas nuevo primero
	static Vector sismos = new Vector();

	Context context;

	public ActualizaRegistros(Context context) {
		this.context = context;
		// Each new instance starts its own polling loop.
		start();
	}

	@Override
	public void run() {
		while (true) {

			// cs is reset before the download, so the time a download takes is not counted toward
			// the next one.
			if (cs >= SEGUNDOS) {
				cs = 0;
				descarga();
			}

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt that arrives during a download sets the flag, and the next sleep
				// then throws at once.
				return;
			}

			// Sin notificaciones la cuenta se detiene: solo abrir la lista descarga
			if (!Configuracion.r2)
				cs++;
		}
	}

	void descarga() {
		Vector nuevos = new Vector();

		try (InputStream entrada = new URL(URL_SISMOS).openStream()) {
			Document documento = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(entrada);

			NodeList items = documento.getElementsByTagName("item");

			// Any exception in any item, such as a missing tag or a title with no comma, drops the
			// whole download and leaves sismos as it was.
			for (int n = 0; n < items.getLength(); n++) {
				Element item = (Element) items.item(n);

				// titulo: magnitud, localizacion y estado, separados en la primera y la ultima coma
				String titulo = texto(item, "title");
				int primera = titulo.indexOf(',');
				int ultima = titulo.lastIndexOf(',');

				// descripcion: Fecha:2026-03-02 10:15:07 (...)<br/>...Profundidad: 16.0 km </p>
				String descripcion = texto(item, "description");
				// "Fecha:" is 6 characters. "Fecha:2026-03-02 10:15:07 (Hora..." splits into
				// ["2026-03-02", "10:15:07", "(Hora", ...].
				String fecha[] = descripcion.substring(descripcion.indexOf("Fecha:") + 6).trim().split("\\s+");
				String profundidad = descripcion.substring(descripcion.indexOf("Profundidad:") + 12);
				// " 16.0 km </p>" is cut at the first '<' and gives "16.0 km".
				profundidad = profundidad.substring(0, profundidad.indexOf('<')).trim();

				nuevos.add(new Sismo(titulo.substring(0, primera).trim(),
						titulo.substring(primera + 1, ultima).trim(),
						titulo.substring(ultima + 1).trim(), fecha[0], fecha[1],
						texto(item, "geo:lat"), texto(item, "geo:long"), profundidad));
			}

		} catch (Exception e) {
			Log.v("VERBOSE", "No se pudieron descargar los sismos: " + e);
			return;
		}

		if (nuevos.size() == 0)
			return;

		// The list is replaced, not changed in place, and the tests wait on this change of
		// reference.
		sismos = nuevos;

		Sismo nuevo = (Sismo) sismos.get(0);
		// Only the newest quake is compared, so a quake seen again gives no second notice.
		Sismo ultimo = Configuracion.LeeUltimoSismo(context);

		// el mismo sismo tiene la misma fecha, hora y lugar
		if (ultimo != null && ultimo.fecha.equals(nuevo.fecha) && ultimo.hora.equals(nuevo.hora)
				&& ultimo.latitud.equals(nuevo.latitud) && ultimo.longitud.equals(nuevo.longitud))
			return;

		// This is saved before the configuration is checked, so a quake that gets no notice is
		// still recorded.
		Configuracion.escribeUltimoSismo(context, nuevo);

		// A magnitude of "--" counts as 0.0, so only r0 gives a notice for it.
		double magnitud = nuevo.magnitud.trim().equals("--") ? 0.0 : Double.parseDouble(nuevo.magnitud);

		if (Configuracion.r0 || (Configuracion.r1 && magnitud >= 4.0)) {
			new Notificacion(context, "Sismo de magnitud " + nuevo.magnitud,
					"Sismo " + nuevo.magnitud + " " + nuevo.estado, nuevo.localizacion);
		}
	}

	static String texto(Element item, String etiqueta) {
		return item.getElementsByTagName(etiqueta).item(0).getTextContent().trim();
	}

	/**
	 * Cambia tiempoDias y tiempo de cada sismo por el tiempo que ha pasado desde el, a partir de
	 * su fecha y hora de la Ciudad de Mexico.
	 */
	static void actualizaHora() {
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formato.setTimeZone(TimeZone.getTimeZone("America/Mexico_City"));

		for (int n = 0; n < sismos.size(); n++) {
			Sismo sismo = (Sismo) sismos.get(n);

			try {
				// When a date fails to parse, that quake keeps its previous texts.
				sismo.tiempoMil = formato.parse(sismo.fecha + " " + sismo.hora).getTime();
			} catch (Exception e) {
				continue;
			}

			// At 3 days and 20 minutes, minutos is 4340, which gives "Hace 3 d" and "0 h 20 min".
			// Under 1440 minutes, tiempoDias is just "Hace".
			long minutos = (System.currentTimeMillis() - sismo.tiempoMil) / 60000;

			sismo.tiempoDias = minutos >= 1440 ? "Hace " + minutos / 1440 + " d" : "Hace";
			sismo.tiempo = minutos % 1440 / 60 + " h " + minutos % 60 + " min";
		}
	}
}
