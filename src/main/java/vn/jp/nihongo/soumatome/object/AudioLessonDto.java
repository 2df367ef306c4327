/*
 * Copies the lesson number, text, meaning and audio path from one of three database records into a
 * single shape for audio lessons. Only the KaiwaDto constructor fills nameJp, taking it from
 * characterJp. The other two set nameJp to an empty string, and no constructor sets nameVn.
 */
package vn.jp.nihongo.soumatome.object;

import vn.jp.nihongo.soumatome.db.dto.BunkeiDto;
import vn.jp.nihongo.soumatome.db.dto.KaiwaDto;
import vn.jp.nihongo.soumatome.db.dto.ReibunDto;

public class AudioLessonDto {
	public String nameVn;
	public String nameJp;
	public String word;
	public String mean;
	public String path;
	public int lesson;
	public AudioLessonDto(KaiwaDto kaiwaDto){
		this.lesson=kaiwaDto.lesson;
		this.nameJp= kaiwaDto.characterJp;
		this.word=kaiwaDto.textJp;
		this.mean=kaiwaDto.textVn;
		this.path=kaiwaDto.path;
	}
	public AudioLessonDto(ReibunDto reibunDto){
		lesson=reibunDto.lesson;
		nameJp="";
		word=reibunDto.word;
		mean=reibunDto.mean;
		path=reibunDto.path;
	}
	public AudioLessonDto(BunkeiDto bunkeiDto){
		lesson=bunkeiDto.lesson;
		nameJp="";
		word=bunkeiDto.word;
		mean=bunkeiDto.mean;
		path=bunkeiDto.path;
	}
}
