// Stand-in for the RxGalleryFinal library (not served here): the base of the result events.
package cn.finalteam.rxgalleryfinal.rxbus.event;

public class BaseResultEvent {
}
