CREATE TABLE IF NOT EXISTS account (
    id INT AUTO_INCREMENT PRIMARY KEY,
    business_user_id INT,
    user_name VARCHAR(64),
    mobile_phone VARCHAR(32),
    name VARCHAR(64),
    thumb_url VARCHAR(512),
    background_url VARCHAR(512),
    signature VARCHAR(255),
    enterprise_name VARCHAR(128),
    position VARCHAR(64),
    create_time DATETIME
);

CREATE TABLE IF NOT EXISTS post (
    id INT AUTO_INCREMENT PRIMARY KEY,
    user_id INT,
    content TEXT,
    thumb_url VARCHAR(512),
    like_count INT NOT NULL DEFAULT 0,
    create_time DATETIME
);

CREATE TABLE IF NOT EXISTS post_attach (
    id INT AUTO_INCREMENT PRIMARY KEY,
    post_id INT NOT NULL,
    url VARCHAR(512)
);

CREATE TABLE IF NOT EXISTS post_comment (
    id INT AUTO_INCREMENT PRIMARY KEY,
    post_id INT,
    parent_id INT,
    user_id INT,
    content TEXT,
    like_count INT NOT NULL DEFAULT 0,
    create_time DATETIME
);

CREATE TABLE IF NOT EXISTS user_like (
    id INT AUTO_INCREMENT PRIMARY KEY,
    target_type VARCHAR(16) NOT NULL,
    target_id INT NOT NULL,
    user_id INT NOT NULL,
    UNIQUE KEY uk_user_like (target_type, target_id, user_id)
);
