/*
 * Serializable record of one earthquake report that keeps every value as text, just as it is
 * passed to the constructor.
 */
package com.lanvetro;

public class Sismo implements java.io.Serializable{
String magnitud,localizacion,estado,fecha,hora,latitud,longitud,profundidad;
String tiempo,tiempoDias;long tiempoMil;

public Sismo(String magnitud,String localizacion,String estado,String fecha,String hora,String latitud,String longitud,String profundidad){
this.magnitud=magnitud;
this.localizacion=localizacion;
this.estado=estado;
this.fecha=fecha;
this.hora=hora;
this.latitud=latitud;
this.longitud=longitud;
this.profundidad=profundidad;

// tiempo and tiempoDias start as copies of hora and fecha, and tiempoMil keeps its default of 0
// until it is assigned.
this.tiempo=hora;
this.tiempoDias=fecha;
}


}
