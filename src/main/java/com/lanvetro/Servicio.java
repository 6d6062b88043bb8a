package com.lanvetro;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class Servicio extends Service{
	Context  context = this;
@Override 	
public int onStartCommand(Intent intent, int flags, int startId) 	
    {
 	iniciarServicio();
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a possibly null intent.
        return START_STICKY; 	
    } 	
	
@Override
public void onDestroy() {
super.onDestroy();
 	finalizarServicio();
}

@Override
public IBinder onBind(Intent arg0) {
	// Returning null means clients cannot bind; the service is only started.
	return null;
}

public void iniciarServicio(){
	Log.v("VERBOSE","INICIANDO SERVICIO");
 	// Each start command spawns a new counting thread, so repeated starts run several counters at
 	// once; none is stopped by onDestroy.
 	Hilo nuevo= new Hilo();   //Crea objeto Hilo
 	Thread nuevoHilo= new Thread(nuevo);  //Crea Hilo con el objeto
 	nuevoHilo.start();  //inicia hilo
 	// The loop is built with the service context and starts itself; no reference is kept.
 	new ActualizaRegistros(context);
}  

//Clase interna Hilo con el runnable
class Hilo implements Runnable   		
	{
	   @Override
	   public void run(){
	   int cont=0;	   
	   // Counts fifteen one-second sleeps, about fifteen seconds; an interrupt only skips one
	   // sleep and the loop continues.
	   while(cont<15) 	   
	   {
 	   cont++;
 	   try 	   
 	   { 	   
 	     Thread.sleep(1000); 	   
 	     Log.v("VERBOSE","Contando"); //Log.v es para testear (LogCat)
 	   } 	   
 	   catch (InterruptedException e) 	   
 	   { 	   
 	    e.printStackTrace(); 	   
 	   	} 	   
	   }
 		}
	}

  public void finalizarServicio(){	
	 
 }


}
