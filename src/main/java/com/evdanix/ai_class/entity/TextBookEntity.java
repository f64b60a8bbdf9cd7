package com.evdanix.ai_class.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class TextBookEntity {
    @Id(autoincrement = true)
    private Long id;

    @Generated(hash = 1)
    public TextBookEntity() {
    }

    @Generated(hash = 2)
    public TextBookEntity(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
