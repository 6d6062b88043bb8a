/*
 * Stand-in for the static maps server (maps.googleapis.com/maps/api/staticmap), a renderer that
 * these machines cannot reach: it draws no map, and answers with a plain PNG image of the size
 * that the request's size=WIDTHxHEIGHT asks for. ServidorRss serves it on the same proxy.
 */
package com.lanvetro.stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class MapaEstatico {

	/**
	 * Without size= this draws 256x256, while the real service rejects a request with no size.
	 */
	static byte[] imagen(String consulta) throws IOException {
		int ancho = 256, alto = 256;
		for (String parte : consulta.split("&")) {
			if (parte.startsWith("size=")) {
				String medidas[] = parte.substring(5).split("x");
				ancho = Integer.parseInt(medidas[0]);
				alto = Integer.parseInt(medidas[1]);
			}
		}
		BufferedImage imagen = new BufferedImage(ancho, alto, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = imagen.createGraphics();
		g.setColor(new Color(0xB3D1E6));
		g.fillRect(0, 0, ancho, alto);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(imagen, "png", png);
		return png.toByteArray();
	}
}
